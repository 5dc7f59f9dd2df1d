/*
 * Checks AppUtils' formatting of byte counts and durations, its same-day test on epoch
 * milliseconds, and its float rounding.
 */
package com.galtarix.realdrum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatsSizesDurationsDaysAndRounding() {
        assertEquals("0 B", AppUtils.formatFileSize(0));
        assertEquals("1,023 B", AppUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5 KB, and 1048576 is exactly 1024², shown as "1 MB" with no decimal.
        assertEquals("1.5 KB", AppUtils.formatFileSize(1536));
        assertEquals("1 MB", AppUtils.formatFileSize(1048576));

        assertEquals("0:00", AppUtils.formatDuration(999));
        assertEquals("1:05", AppUtils.formatDuration(65000));
        assertEquals("59:59", AppUtils.formatDuration(3599000));
        // 3725000 ms is 1 h 2 min 5 s, and with hours shown the minutes are not padded.
        assertEquals("1:2:05", AppUtils.formatDuration(3725000));

        long now = System.currentTimeMillis();
        assertTrue(AppUtils.isSameDay(now));
        assertFalse(AppUtils.isSameDay(now - 2 * 86400000L));

        assertEquals(3.14f, AppUtils.roundTo(3.14159f, 2), 0);
        assertEquals(1.3f, AppUtils.roundTo(1.25f, 1), 0);
        // Halves round upward, so -2.5 gives -2.
        assertEquals(-2f, AppUtils.roundTo(-2.5f, 0), 0);
        assertEquals(3.14159f, AppUtils.roundTo(3.14159f, 3), 0);
    }
}
