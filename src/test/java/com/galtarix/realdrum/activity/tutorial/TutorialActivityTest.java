/*
 * Robolectric tests of TutorialActivity's two entry modes. Started with no extras it is a first
 * run: setup already records the tutorial as shown, Next walks four pages, Back is ignored, and
 * the last Next finishes and starts MainActivity. Started with the boolean extra "id" set true,
 * Skip or Back just finish and start nothing.
 */
package com.galtarix.realdrum.activity.tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.MainActivity;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void firstRunEndsOnDrumScreenAfterFourPages() {
        // setup() runs create, start and resume, so the shown flag is checked before any button is
        // pressed.
        TutorialActivity a = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertTrue(AppPreferences.isTutorialShown(a));
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        Button next = a.findViewById(R.id.btNext);
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // From page 0 two Next clicks reach 2; after moving to 1, two more reach 3, so Next
        // advances from the pager's current item.
        pager.setCurrentItem(1);                 // swipe back: Next continues from page 1
        next.performClick();
        next.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Start", next.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btSkip).getVisibility());
        a.onBackPressed();                       // first run: back does nothing
        assertFalse(a.isFinishing());
        next.performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromSettingsSkipAndBackReturn() {
        // Each pass builds a fresh activity: pass 0 leaves by Skip, pass 1 by Back.
        for (int i = 0; i < 2; i++) {
            TutorialActivity a = Robolectric.buildActivity(TutorialActivity.class,
                    new Intent().putExtra("id", true)).setup().get();
            if (i == 0) a.findViewById(R.id.btSkip).performClick(); else a.onBackPressed();
            assertTrue(a.isFinishing());
            // A null next intent means finishing returns to the caller without opening
            // MainActivity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
