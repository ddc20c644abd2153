/*
 * Aspect ratio arithmetic: reduces a width and height to lowest terms with Euclid's GCD, and
 * scales one side of a size to fit a given ratio.
 */
package com.bradetix.easyarcalculator;

public class AspectRatio {
    public AspectRatio() {
    }

    /**
     * For ratio x/y, changedW returns the height for width w, rounded (16:9 with w=1280 gives
     * 720); otherwise it returns the width for height h, truncated.
     */
    public static int calculateNewSize(int x, int y, int w, int h, boolean changedW) {
        float ratio = calculateRatioValue(x, y);
        int newVal;
        if (changedW) {
            newVal = Math.round(w / ratio);
        } else {
            newVal = (int) (h * ratio);
        }
        return newVal;
    }

    public static float calculateRatioValue(int x, int y) {
        return (float) x / (float) y;
    }

    public static int[] calculateNewRatio(int width, int height) {
        float gcd;
        if (width > height) {
            gcd = calculateGCD(width, height);
        } else {
            gcd = calculateGCD(height, width);
        }
        int ratioLeft = (int) ((float) width / gcd);
        int ratioRight = (int) ((float) height / gcd);
        return new int[]{ratioLeft, ratioRight};
    }

    public static float calculateGCD(int x, int y) {
        return (y == 0) ? x : calculateGCD(y, x % y);
    }
}
