/*
 * Checks the album screen under Robolectric against files that setUp writes into the app's save
 * folder before each test: two photos, three videos, a text file and a directory whose name ends
 * in .jpg. The tests expect the photo and video lists to split these files by extension and to
 * show each file's size and modification time. A tapped row must start the matching player with
 * the file's path in the "path" extra, and a left swipe must reveal a delete button. The menu-key
 * delete must clear only the tab in view once its dialog is confirmed, and back handling and the
 * photo player are checked last.
 */
package com.ixdaria.macroship.hs171g.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdaria.macroship.hs171g.R;
import com.ixdaria.macroship.hs171g.app.MyApplication;
import com.ixdaria.macroship.hs171g.ui.MainActivity;
import com.ixdaria.macroship.hs171g.ui.photo.PlayPhotoActivity;
import com.valdelix.baselibrary.activity.VideoPlayH264Activity;
import com.valdelix.baselibrary.activity.VideoPlayMp4Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Save folder taken from MyApplication.SAVE_PATH in setUp; every file the tests write, delete
     * or look up is resolved against it.
     */
    private File dir;

    /**
     * Creates or overwrites name in dir with exactly size bytes, so the size the screen shows
     * depends only on this count; a size of 0 gives an empty file.
     */
    private File file(String name, int size) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        // initMainSaveFilePath runs first, and only then is SAVE_PATH read into dir.
        MyApplication.getInstance().initMainSaveFilePath();
        dir = new File(MyApplication.SAVE_PATH);
        file("a.jpg", 512);
        // Sizes are chosen for the expected labels: 1536 bytes is 1536 / 1024 = 1.5 KB, shown as
        // "1.50KB", and the empty c.mp4 is shown as "0B".
        file("b.png", 1536);
        file("c.mp4", 0);
        file("d.avi", 10);
        file("e.h264", 10);
        // notes.txt has neither a photo nor a video extension, so it must appear in no list and
        // must survive the menu delete.
        file("notes.txt", 10);
        // A directory, not a file, with a .jpg name; the photo count of 2 (a.jpg and b.png) means
        // the screen must skip it.
        new File(dir, "folder.jpg").mkdir();
    }

    /**
     * Returns the first adapter row whose textView1 equals name, or null if there is none, in
     * which case the caller fails with a NullPointerException. Each row is built fresh with a null
     * convertView and is not attached to the list, so clicks and touches on it reach only
     * listeners set on the row itself, not the ListView's item-click listener.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void tabsListPhotosAndVideos() {
        AlbumActivity activity = Robolectric.setupActivity(AlbumActivity.class);
        ListView photos = activity.findViewById(R.id.listView1);
        ListView videos = activity.findViewById(R.id.listView2);
        // Two photos (a.jpg, b.png) and three videos (c.mp4, d.avi, e.h264); notes.txt and the
        // folder.jpg directory are left out.
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(3, videos.getAdapter().getCount());
        View row = row(photos, "b.png");
        assertEquals("1.50KB", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        // The expected time is formatted from the file's own lastModified with the same pattern
        // and the default time zone, so the check does not depend on when the test runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(new File(dir, "b.png").lastModified())),
                ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        assertEquals("0B", ((TextView) row(videos, "c.mp4").findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void rowsOpenTheirPlayers() {
        AlbumActivity activity = Robolectric.setupActivity(AlbumActivity.class);
        ListView photos = activity.findViewById(R.id.listView1);
        ListView videos = activity.findViewById(R.id.listView2);
        // Each case is list, file name, expected player: .jpg opens the photo player, .avi and
        // .mp4 both open the MP4 player, and .h264 opens the H.264 player.
        Object[][] cases = {{photos, "a.jpg", PlayPhotoActivity.class}, {videos, "d.avi", VideoPlayMp4Activity.class},
                {videos, "c.mp4", VideoPlayMp4Activity.class}, {videos, "e.h264", VideoPlayH264Activity.class}};
        for (Object[] c : cases) {
            row((ListView) c[0], (String) c[1]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the one started by its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), intent.getComponent().getClassName());
            assertEquals(new File(dir, (String) c[1]).getPath(), intent.getStringExtra("path"));
        }
    }

    @Test
    public void swipeLeftThenDeleteRemovesFileAndRow() {
        AlbumActivity activity = Robolectric.setupActivity(AlbumActivity.class);
        ListView photos = activity.findViewById(R.id.listView1);
        View row = row(photos, "a.jpg");
        // All three events share one timestamp; only their positions matter here.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
        // The move goes from x=300 to x=100, 200 pixels left with 5 pixels of vertical drift.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 25, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 25, 0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.IconsLayout).getVisibility());
        // A swipe must not also count as a tap, so no player may have been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row.findViewById(R.id.DeleteeTButton).performClick();
        assertFalse(new File(dir, "a.jpg").exists());
        // One of the two photos is left, b.png.
        assertEquals(1, photos.getAdapter().getCount());
    }

    @Test
    public void menuDeletesOnlyTheCurrentTabsFiles() {
        // Storage is reported as mounted before the activity is built; no other test here sets it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlbumActivity activity = Robolectric.setupActivity(AlbumActivity.class);
        TextView delete = activity.findViewById(R.id.tvDelete);
        // The delete option stays hidden until the menu key is pressed.
        assertEquals(View.GONE, delete.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirmation posted to the main looper before the files and the
        // list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The photo tab is the one in view, so a.jpg and b.png go, while c.mp4 on the video tab
        // and notes.txt stay.
        assertFalse(new File(dir, "a.jpg").exists());
        assertFalse(new File(dir, "b.png").exists());
        assertTrue(new File(dir, "c.mp4").exists());
        assertTrue(new File(dir, "notes.txt").exists());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void backOpensTheGivenClassThenFinishes() {
        // Without a class in the intent, the back key only finishes the screen and starts nothing.
        AlbumActivity plain = Robolectric.setupActivity(AlbumActivity.class);
        plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        // With a class name given through AlbumActivity.intent, the on-screen back button must
        // start that class and then finish.
        Intent intent = AlbumActivity.intent(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        AlbumActivity given = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        given.findViewById(R.id.back_btn).performClick();
        assertTrue(given.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(given).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoScreenShowsThePhoto() throws IOException {
        // Opens the photo player directly on a.jpg, without going through the album list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayPhotoActivity.class)
                .putExtra("path", new File(dir, "a.jpg").getPath());
        PlayPhotoActivity photo = Robolectric.buildActivity(PlayPhotoActivity.class, intent).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.photo_iv)).getDrawable());
        photo.findViewById(R.id.back_btn).performClick();
        assertTrue(photo.isFinishing());
    }
}
