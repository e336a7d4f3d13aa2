/*
 * Robolectric tests for the start screen and the help screens it leads to. start optionally grants
 * the four storage and location permissions, creates MainActivity and drains the main looper. tap
 * clicks a view and reports which activity, if any, that click started. The tests check the
 * version text, each button's target screen, the toast shown when permissions are refused, the
 * Chinese-locale learn button, the flight video player and the image help's back button.
 */
package com.ixdaria.macroship.hs171g;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.fh.lib.PlayInfo;
import com.ixdaria.macroship.hs171g.app.MyApplication;
import com.ixdaria.macroship.hs171g.ui.ControlActivity;
import com.ixdaria.macroship.hs171g.ui.HelpOptionActivity;
import com.ixdaria.macroship.hs171g.ui.ImageHelpActivity;
import com.ixdaria.macroship.hs171g.ui.LearnFlyVideoPlayActivity;
import com.ixdaria.macroship.hs171g.ui.MainActivity;
import com.ixdaria.macroship.hs171g.ui.SupportActivity;
import com.ixdaria.macroship.hs171g.ui.album.AlbumActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * When granted is false, the activity's permission request stays pending for the test to
     * answer through Waits.answerPermissions.
     */
    private static MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the work the activity posted while starting, so the test sees its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }



    @Test
    public void showsFirmwareVersionOnceKnown() {
        // PlayInfo.firmwareVer is static; an empty value means only the app line is shown.
        PlayInfo.firmwareVer = "";
        TextView version = start(true).findViewById(R.id.version_tv);
        assertEquals("app ver: 1.2.5", version.getText().toString());
        PlayInfo.firmwareVer = "V3.1.6";
        // One second of looper time is enough for the screen to pick up the new version without
        // any further call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("app ver: 1.2.5\nfirmware ver: V3.1.6", version.getText().toString());
    }

    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow's list, so each tap sees only
        // what its own click started, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = start(true);
        // With permissions granted, starting the screen has already created the save folder.
        assertTrue(new File(MyApplication.SAVE_PATH).isDirectory());
        assertEquals(SupportActivity.class.getName(), tap(activity, R.id.support_btn));
        assertEquals(AlbumActivity.class.getName(), tap(activity, R.id.gallery_btn));
        assertEquals(ControlActivity.class.getName(), tap(activity, R.id.enter_device_btn));
        // A second tap on the device button starts nothing.
        assertNull(tap(activity, R.id.enter_device_btn));
        assertEquals(HelpOptionActivity.class.getName(), tap(activity, R.id.learn_btn));
        assertEquals(ImageHelpActivity.class.getName(), tap(activity, R.id.help_btn));
    }

    @Test
    @Config(qualifiers = "zh")
    public void learnButtonOpensNothingInChinese() {
        assertNull(tap(start(true), R.id.learn_btn));
    }

    @Test
    public void refusedPermissionsShowToast() {
        MainActivity activity = start(false);
        // The first answer grants the request made at start-up, and that grant is what creates the
        // save folder checked next.
        Waits.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(new File(MyApplication.SAVE_PATH).isDirectory());
        for (int id : new int[]{R.id.gallery_btn, R.id.enter_device_btn}) {
            // Cleared for each button, so getTextOfLatestToast can only report the toast from this
            // refusal.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            // Each button asks for permissions again, and a denial must produce the
            // error_permissions toast.
            Waits.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
            assertEquals(activity.getString(R.string.error_permissions), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void learnFlyVideoPlaysClip() {
        HelpOptionActivity options = Robolectric.setupActivity(HelpOptionActivity.class);
        assertEquals(LearnFlyVideoPlayActivity.class.getName(), tap(options, R.id.learn_video_btn));
        // tap only reads the started intent, so the player is built separately here.
        LearnFlyVideoPlayActivity player = Robolectric.setupActivity(LearnFlyVideoPlayActivity.class);
        VideoView video = player.findViewById(R.id.play_vv);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131492888"));
        // The player starts the clip as soon as it is created.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        player.findViewById(R.id.back_btn).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void imageHelpBackCloses() {
        ImageHelpActivity help = Robolectric.setupActivity(ImageHelpActivity.class);
        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());
    }
}
