/*
 * Clicks each of the menu's six rows in turn and checks that the started intent targets the screen
 * at the same index in the second array.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galtarix.realdrum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void sixRowsOpenTheirScreens() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int[] rows = {R.id.lnVipMenu, R.id.lnMoreAppMenu, R.id.lnRateMenu, R.id.lnSettingMenu, R.id.lnDrumVolumeMenu, R.id.lnMyRecordMenu};
        Class<?>[] screens = {VipActivity.class, OurAppActivity.class, RateUsActivity.class, SettingActivity.class, SettingVolumeActivity.class, MyRecordingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Index 4 is the drum volume row; it must pass "set" as 1, and the default of 0 makes
            // a missing extra fail.
            if (i == 4) assertEquals(1, next.getIntExtra("set", 0));
        }
    }
}
