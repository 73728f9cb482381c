/*
 * Renders a view into a new ARGB_8888 bitmap of the requested size.
 */
package com.valdatro.zhinengjing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

    /**
     * 把 View 画成一张 width x height 的图片
     */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The canvas has the bitmap's size, so anything drawn outside width by height is clipped.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
