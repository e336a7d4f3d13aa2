/*
 * Tests the language code of the current configuration locale and logs it on each call: one check
 * looks for a code ending in zh, the other for one ending in ja.
 */
package com.ixdaria.app.util;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;

import java.util.Locale;

public class AppUtils {

    public static boolean isZh(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        LogUtils.i(language);
        // Locale stores language codes in lowercase, so an uppercase setting still matches.
        if (language.endsWith("zh")){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isJa(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        LogUtils.i(language);
        if (language.endsWith("ja")){
            return true;
        } else {
            return false;
        }
    }
}
