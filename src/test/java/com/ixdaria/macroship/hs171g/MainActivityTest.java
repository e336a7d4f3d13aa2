package com.ixdaria.macroship.hs171g;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.ixdaria.macroship.hs171g.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsVersions() {
        PlayInfo.firmwareVer = "";
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TextView version = activity.findViewById(R.id.version_tv);
        assertEquals("app ver: 1.2.5", version.getText().toString());
    }
}
