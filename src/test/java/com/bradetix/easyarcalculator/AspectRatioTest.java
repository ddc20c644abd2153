/*
 * Checks AspectRatio's two static helpers against fixed numbers: reducing a width and height to a
 * ratio, and deriving the missing side from a ratio and one known side.
 */
package com.bradetix.easyarcalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AspectRatioTest {
    @Test
    public void newRatioReducesByTheGcdWhicheverSideIsLarger() {
        // The greatest common divisor of 1920 and 1080 is 120, giving 16 and 9.
        assertArrayEquals(new int[]{16, 9}, AspectRatio.calculateNewRatio(1920, 1080));
        assertArrayEquals(new int[]{9, 16}, AspectRatio.calculateNewRatio(1080, 1920));
    }

    @Test
    public void newSizeRoundsFromWidthAndTruncatesFromHeight() {
        assertEquals(1080, AspectRatio.calculateNewSize(16, 9, 1920, 0, true));
        // 1000 × 2 / 3 is 666.67, which rounds up to 667.
        assertEquals(667, AspectRatio.calculateNewSize(3, 2, 1000, 0, true));
        assertEquals(1920, AspectRatio.calculateNewSize(16, 9, 0, 1080, false));
        // 100 × 16 / 9 is 177.78, which is cut down to 177.
        assertEquals(177, AspectRatio.calculateNewSize(16, 9, 0, 100, false));
    }
}
