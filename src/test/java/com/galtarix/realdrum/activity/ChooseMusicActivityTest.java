/*
 * Exercises the music picker under Robolectric. A fake media provider feeds the MP3 tab, and
 * AsyncTasks run inline so the lists are filled as soon as setup returns. Tests filter through the
 * search box, click the first list row, and read the result from the last broadcast the app sent.
 * For locked built-in loops they work through the unlock dialog's VIP and video buttons, with and
 * without a network.
 */
package com.galtarix.realdrum.activity;

import static android.provider.MediaStore.Audio.Media.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.model.RecordingFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseMusicActivityTest {
    ChooseMusicActivity activity;

    /**
     * Unlocking by video can leave the static cooldown flag set, so it is cleared for the next
     * test.
     */
    @After
    public void tearDown() {
        MainActivity.adCooldownActive = false;
    }

    void start() {
        // Runs AsyncTasks on the calling thread, so the song list is loaded before the activity is
        // returned.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(ChooseMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the titles of the songs currently shown, in list order, for direct comparison with an
     * expected list.
     */
    String titles() {
        List<String> t = new ArrayList<>();
        for (RecordingFile f : activity.songs) t.add(f.getTitle());
        return t.toString();
    }

    /**
     * The RecyclerView must be measured and laid out, or it has no view holder for position 0 and
     * the lookup returns null.
     */
    void clickFirstRow() {
        activity.songList.measure(0, 0);
        activity.songList.layout(0, 0, 1000, 2000);
        activity.songList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first row to open the unlock dialog, then presses the given button in that
     * dialog.
     */
    void unlockBy(int button) {
        clickFirstRow();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when nothing has been broadcast, so the no-network case can assert that no play
     * request went out.
     */
    Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void mp3TabListsLongMp3sSearchesTitleOrArtistAndPlaysPath() {
        List<Cursor> cursors = new ArrayList<>();
        // Serves every query under the "media" authority with a fixed set of rows.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // Only Alpha and Beta are kept. "No path" has no data path and "Wave" is not an
                // MP3. "Short" runs 30 s, while the 60 s and 90 s rows stay. The upper-case ".MP3"
                // extension still counts.
                MatrixCursor c = new MatrixCursor(new String[]{TITLE, ARTIST, ALBUM, DATA, ALBUM_ID, DURATION});
                c.addRow(new Object[]{"No path", "Zed", "A", null, 1, 60000});
                c.addRow(new Object[]{"Alpha", "Zed", "A", "/m/a.mp3", 1, 60000});
                c.addRow(new Object[]{"Short", "Zed", "A", "/m/s.mp3", 1, 30000});
                c.addRow(new Object[]{"Wave", "Zed", "A", "/m/w.wav", 1, 60000});
                c.addRow(new Object[]{"Beta", "Ann", "B", "/m/b.MP3", 2, 90000});
                // Each cursor returned is kept so the end of the test can check that all of them
                // were closed.
                cursors.add(c);
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        start();
        assertEquals("[Alpha, Beta]", titles());
        // " ANN" matches only Beta's artist "Ann", so the search trims spaces and ignores case.
        activity.searchInput.setText(" ANN");
        assertEquals("[Beta]", titles());
        // A title fragment also matches, and only Alpha's title contains "alp".
        activity.searchInput.setText("alp");
        assertEquals("[Alpha]", titles());
        clickFirstRow();
        assertEquals("/m/a.mp3", lastBroadcast().getStringExtra("com.drum.play_mp3"));
        assertTrue(activity.isFinishing());
        for (Cursor c : cursors) assertTrue(c.isClosed());
    }

    @Test
    public void lockedLoopOpensUnlockDialogVipOrVideoThenPlays() {
        start();
        activity.songButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The song tab lists 43 built-in loops in place of the MP3 results.
        assertEquals(43, activity.songs.size());
        activity.searchInput.setText("Metal 1 ");
        // The trailing space is ignored and "Metal 1" matches by substring, so Metal 10 to 12 are
        // shown too.
        assertEquals("[Metal 1, Metal 10, Metal 11, Metal 12]", titles());
        unlockBy(R.id.lnPremiumUnlock);
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the video unlock shows the connection toast and sends no play
        // broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        unlockBy(R.id.lnWatchVideoUnlock);
        assertEquals(activity.getString(R.string.check_connect_internet), ShadowToast.getTextOfLatestToast());
        assertNull(lastBroadcast());
        // The saved network info is put back, so the same video unlock now succeeds.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        unlockBy(R.id.lnWatchVideoUnlock);
        // With the network back, the loop is sent by its raw resource id and the picker closes.
        assertEquals(R.raw.loop_1m, lastBroadcast().getIntExtra("com.drum.play_songdefault", 0));
        assertTrue(activity.isFinishing());
    }
}
