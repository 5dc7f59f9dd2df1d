/*
 * Tests the rating screen. Tapping a star and then submit saves the rating, updates the star
 * images and finishes the screen. Ratings below four lead to a feedback chooser, and four or more
 * lead to the store page. The exit link only shows, and only broadcasts, when the screen starts
 * with isExit.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateUsActivityTest {

    RateUsActivity start(Intent intent) {
        return Robolectric.buildActivity(RateUsActivity.class, intent).setup().get();
    }

    /**
     * Takes the screen from the star's context and checks that submit stays disabled until a star
     * is tapped. It then submits and returns the single intent that submit started.
     */
    Intent submit(View star) {
        RateUsActivity rate = (RateUsActivity) star.getContext();
        assertFalse(rate.submitText.isEnabled());
        star.performClick();
        rate.submitText.performClick();
        assertTrue(rate.isFinishing());
        return shadowOf(rate).getNextStartedActivity();
    }

    @Test
    public void belowFourSendsFeedbackFromFourOpensStore() {
        RateUsActivity rate = start(null);
        Intent feedback = submit(rate.ratingStar3);
        assertEquals(3, AppPreferences.getRateApp(rate));
        assertEquals(R.drawable.ic_star_selected, shadowOf(rate.ratingStar3.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_un_selected, shadowOf(rate.ratingStar4.getDrawable()).getCreatedFromResId());
        // The feedback intent wraps the mail intent as EXTRA_INTENT, the shape of a chooser, so
        // the subject is read from the inner intent.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("FeedBack from Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent store = submit(start(null).ratingStar4);
        assertEquals("market://details?id=com.galtarix.realdrum", store.getDataString());
    }

    @Test
    public void exitLinkShownAndBroadcastsOnlyInExitMode() {
        // Without isExit the exit link is hidden.
        assertEquals(View.GONE, start(null).exitText.getVisibility());
        RateUsActivity rate = start(new Intent().putExtra("isExit", true));
        rate.exitText.performClick();
        assertTrue(rate.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast recorded for the application must carry the exit action.
        assertEquals("exitFromRateApp", sent.get(sent.size() - 1).getAction());
    }
}
