/*
 * Checks the theme picker. Choosing an option stores its index and paints the toolbar preview in
 * that theme's colour. Option 8 opens VipActivity and stores nothing while the user is unpaid.
 * Option 7 is picked once the paid flag is set, which here is the vibration preference that a VIP
 * purchase sets.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    int preview(ThemeActivity theme) {
        // The preview background is cast to ColorDrawable, so the screen must set a plain colour
        // for this read to work.
        return ((ColorDrawable) theme.toolbarPreview.getBackground()).getColor();
    }

    @Test
    public void colourStoredAndPreviewedSevenAndEightOnlyWhenPaid() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        theme.colorOption3.performClick();
        assertEquals(3, AppPreferences.getThemeIndex(theme));
        assertEquals(ContextCompat.getColor(theme, R.color.color_theme_3), preview(theme));
        theme.colorOption8.performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
        // The refused choice leaves the stored theme at 3.
        assertEquals(3, AppPreferences.getThemeIndex(theme));
        AppPreferences.setVibrationEnabled(theme, true);
        theme.colorOption7.performClick();
        assertEquals(7, AppPreferences.getThemeIndex(theme));
        assertEquals(ContextCompat.getColor(theme, R.color.color_theme_7), preview(theme));
    }
}
