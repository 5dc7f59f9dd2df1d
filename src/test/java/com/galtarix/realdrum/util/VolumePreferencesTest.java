/*
 * Checks that reading the "-"-joined volume string gives 18 slots, with 1.0 for any entry that is
 * missing or unparsable, and that setting one slot rewrites all 18.
 */
package com.galtarix.realdrum.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumePreferencesTest {

    @Test
    public void shortOrBadLevelStringGivesEighteenSlotsAndOneSlotRewritesAll() {
        Context context = RuntimeEnvironment.getApplication();
        VolumePreferences.setVolumeLevels(context, "0.5-x-0.25");
        float[] levels = VolumePreferences.getVolumeLevelArray(context);
        assertEquals(18, levels.length);
        assertEquals(0.5f, levels[0], 0);
        assertEquals(1f, levels[1], 0);
        assertEquals(0.25f, levels[2], 0);
        assertEquals(1f, levels[17], 0);
        VolumePreferences.setVolumeLevel(context, 17, 0.2f);
        // Expected: 0.5, 1.0 and 0.25, then fourteen 1.0 values for slots 3 to 16, then 0.2 in
        // slot 17.
        assertEquals("0.5-1.0-0.25" + new String(new char[14]).replace("\0", "-1.0") + "-0.2", VolumePreferences.getVolumeLevels(context));
    }
}
