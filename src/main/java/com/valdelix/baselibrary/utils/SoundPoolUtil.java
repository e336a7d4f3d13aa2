package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.SoundPool;

public class SoundPoolUtil {

    private static SoundPool soundPool;

    /**
     * Loads the sound and plays it once it has loaded.
     */
    public static void play(Context context, int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        soundPool.load(context, resId, 1);
    }
}
