/*
 * Tests the recordings screen under Robolectric. The static folderPath is pointed at a folder of
 * test files with set sizes and modified dates. Reopening the screen through pause and resume
 * makes it list them newest first, with time and size labels. A row click and the popup menu's
 * play item start PlayRecordActivity with the file's path, and its delete item removes the file.
 * folderPath and the ad state are static, so they are reset after each test.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.model.DrumRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyRecordingActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    RecyclerView list;

    @After
    public void tearDown() {
        MainActivity.folderPath = null;
        MainActivity.interstitialAd = null;
    }

    /**
     * Writes a file of the given number of zero bytes and sets its modified time, which the list
     * sorts and labels by.
     */
    static File record(File folder, String name, int size, long date) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(date);
        return file;
    }

    /**
     * Scrolls and idles so the row is bound before its view holder is fetched.
     */
    View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the next started screen is PlayRecordActivity and returns the path of the
     * record it was given.
     */
    String playedPath() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), next.getComponent().getClassName());
        return ((DrumRecord) next.getSerializableExtra("object_recoder")).getPath();
    }

    @Test
    public void listsRecordingsNewestFirstAndOpensPlaysOrDeletesThem() throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "DrumRecords");
        // The trailing slash is kept on folderPath.
        MainActivity.folderPath = folder.getPath() + "/";
        ActivityController<MyRecordingActivity> controller = Robolectric.buildActivity(MyRecordingActivity.class).setup();
        MyRecordingActivity screen = controller.get();
        // Before the folder exists, the empty-state view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnNodata).getVisibility());

        folder.mkdirs();
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the three files are dated today, two days ago and three days
        // ago.
        long older = now - 3 * 86400000L;
        File middle = record(folder, "middle.txt", 2048, now - 2 * 86400000L);
        record(folder, "oldest.txt", 10, older);
        File newest = record(folder, "newest.txt", 10, now);
        // Pause then resume makes the screen read the folder again and pick up the new files.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.lnNodata).getVisibility());
        list = screen.findViewById(R.id.rvListAll);
        assertEquals("newest", text(0, R.id.tvNameItemRecoder));
        assertEquals("middle", text(1, R.id.tvNameItemRecoder));
        assertEquals("oldest", text(2, R.id.tvNameItemRecoder));
        // A file from today is labelled "Today, " with its time, while the three-day-old file gets
        // a full date.
        assertEquals("Today, " + new SimpleDateFormat("HH:mm").format(new Date(newest.lastModified())), text(0, R.id.tvTimeStartDrumItemrecoder));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(older)), text(2, R.id.tvTimeStartDrumItemrecoder));
        // 2048 bytes are shown as "2 KB".
        assertEquals("2 KB", text(1, R.id.tvTimeDrumItemRecoder));

        row(0).performClick();
        assertEquals(newest.getPath(), playedPath());

        row(1).findViewById(R.id.imgMenuItemRecoder).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu's play item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_more_play));
        assertEquals(middle.getPath(), playedPath());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_more_delete));
        assertFalse(middle.exists());
        // The deleted file is gone, and its row is dropped from the list, leaving two.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
