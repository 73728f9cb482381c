/*
 * Turns an RGB int into a filter that paints every pixel in that one solid color while keeping
 * each pixel's own alpha.
 */
package com.valdatro.zhinengjing.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
    public static ColorFilter getColorFilter(int colorFilter) {
        // Example 0x3366CC: 0x330000 / 0xffff gives 51 for red, and blue takes 0xCC, which is 204.
        int red = (colorFilter & 0xff0000) / 0xffff;
        int green = (colorFilter & 0xff00) / 0xff;
        int blue = (colorFilter & 0xff);
        float[] colorMatrix = new float[]{
                0, 0, 0, 0, red,
                0, 0, 0, 0, green,
                0, 0, 0, 0, blue,
                0, 0, 0, 1, 0};

        return new ColorMatrixColorFilter(colorMatrix);

    }
}
