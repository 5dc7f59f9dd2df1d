/*
 * Tests the premium screen, with plan ownership controlled through the static OWNED collection. A
 * plan id added there succeeds on purchase or restore, and any other plan fails with a toast. A
 * successful purchase or restore sets the vibration and extra flags that other screens treat as
 * paid, and a purchase also sets the rate counter to 200. The helper click idles the main looper
 * after each tap, so callbacks posted to the main thread run before the asserts.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    /**
     * Toast text shown when a billing call fails.
     */
    static final String FAIL = "Unable to process billing. Please try again!";

    @After
    public void tearDown() {
        // Empties OWNED so plans added in one test do not leak into the next.
        e.a.a.n0.OWNED.clear();
    }

    private void click(VipActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseBuysOnlyTheSelectedOwnedPlan() {
        // Only the six-month plan is owned. Buying the one-month plan must fail, and buying the
        // six-month plan must succeed.
        e.a.a.n0.OWNED.add("vip_six_months");
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(a, R.id.fr1Month);
        click(a, R.id.btPurchase);                        // plan 1 is not owned: error callback
        assertEquals(FAIL, ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isVibrationEnabled(a));
        assertFalse(AppPreferences.isExtraFlag(a));
        click(a, R.id.fr6Months);
        click(a, R.id.btPurchase);
        assertTrue(AppPreferences.isVibrationEnabled(a));
        assertTrue(AppPreferences.isExtraFlag(a));
        assertEquals(200, AppPreferences.getRateCounter(a));
        assertEquals("Buy Premium Success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreStoresFlagsOnlyForOwnedPlan() {
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(a, R.id.btRestore);
        assertEquals("You have never bought a Premium Package!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.isVibrationEnabled(a) || AppPreferences.isExtraFlag(a));
        // The restore is retried on a freshly built screen once the yearly plan is owned.
        e.a.a.n0.OWNED.add("vip_year");
        a = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(a, R.id.btRestore);
        assertEquals("Restore Premium Package Success!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.isVibrationEnabled(a) && AppPreferences.isExtraFlag(a));
    }

    @Test
    public void linksAndBack() {
        VipActivity a = Robolectric.buildActivity(VipActivity.class,
                new Intent().putExtra("id", true)).setup().get();
        click(a, R.id.btPrivacy);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        // Privacy passes id true and terms passes id false, the same values PolicyActivity uses to
        // pick its page.
        assertTrue(next.getBooleanExtra("id", false));
        click(a, R.id.btTermOfUse);
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("id", true));
        // Opened with id true, as the splash screen opens it, cancel finishes and goes to
        // MainActivity. Opened without the extra, cancel only finishes.
        click(a, R.id.imgCancel);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(a, R.id.imgCancel);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
