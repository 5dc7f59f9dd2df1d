/*
 * Drives the more-apps screen under Robolectric. Each test stores a JSON app list in
 * AppPreferences and builds OurAppActivity through its full lifecycle. It then clicks views and
 * checks the intents started, the toasts and the view visibilities. The helper open stores the
 * JSON before the build, because the list is checked right after setup. The tests cover a live
 * entry opening its store page, a non-live entry only showing its stateInstall text, the developer
 * search link, the hide toggle, and the no-data and malformed-data cases.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OurAppActivityTest {
    /**
     * Two entries in lenient JSON with unquoted keys and single quotes. Index 0 is live and should
     * open its store page. Index 1 is not live, and its stateInstall text becomes the toast.
     */
    static final String APPS = "[{name:'Live',pathImage:'',packageName:'a.live',stateInstall:'Install',isLive:true},"
            + "{name:'Soon',pathImage:'',packageName:'a.soon',stateInstall:'Coming soon',isLive:false}]";

    private OurAppActivity open(String json) {
        AppPreferences.setOurAppsJson(RuntimeEnvironment.getApplication(), json);
        return Robolectric.buildActivity(OurAppActivity.class).setup().get();
    }

    /**
     * Taps the card of the child at the given position, then presses the positive button of the
     * dialog that tap opens. Idling the main looper runs any posted work, so the intent or toast
     * is recorded before the asserts. It picks a laid-out child by position, so both rows must be
     * on screen.
     */
    private void confirm(OurAppActivity a, int item) {
        ((RecyclerView) a.findViewById(R.id.rvListMoregame)).getChildAt(item).findViewById(R.id.cvItemMoreGame).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridTapConfirmOpensStoreOrToastsAndLinks() {
        OurAppActivity a = open(APPS);
        RecyclerView list = a.findViewById(R.id.rvListMoregame);
        assertEquals(2, list.getAdapter().getItemCount());
        confirm(a, 0);
        assertEquals("market://details?id=a.live", shadowOf(a).getNextStartedActivity().getDataString());
        confirm(a, 1);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // The non-live entry starts nothing. The live entry's intent was already taken off the
        // queue above, so the queue is now empty.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.tvMoreGame).performClick();
        assertEquals("market://search?q=pub:Example Developer", shadowOf(a).getNextStartedActivity().getDataString());
        TextView hide = a.findViewById(R.id.tvHideMoreGame);
        // The first click hides the list and shows the empty panel. The second click restores both
        // and sets the label back to Hide.
        hide.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnNoData).getVisibility());
        hide.performClick();
        assertEquals("Hide", hide.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lnNoData).getVisibility());
    }

    @Test
    public void noDataForFalseOrEmptyList() {
        // Both the literal false and an empty array count as no data: the empty panel shows and
        // the list container is gone.
        for (String json : new String[]{"false", "[]"}) {
            OurAppActivity a = open(json);
            assertEquals(View.VISIBLE, a.findViewById(R.id.lnNoData).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.lnMoregame).getVisibility());
        }
    }

    @Test
    public void badJsonOrMissingFieldDropsTheWholeList() {
        // One input cannot be parsed. The other renames isLive on the second entry only. Both
        // leave the adapter unset, so one bad field discards every entry. Unlike the no-data case,
        // the empty panel also stays hidden.
        String[] bad = {"{oops", APPS.replace("isLive:false", "live:false")};
        for (String json : bad) {
            OurAppActivity a = open(json);
            assertNull(((RecyclerView) a.findViewById(R.id.rvListMoregame)).getAdapter());
            assertEquals(View.GONE, a.findViewById(R.id.lnNoData).getVisibility());
        }
    }
}
