package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

/**
 * Stands for recyclerview-swipe 1.0.x's SwipeMenuItem (replacement, not the library): one button
 * of a swipe menu. Width and height are in pixels (or a ViewGroup.LayoutParams constant), the text
 * size in sp.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String text;
    private int textSize = 16;
    private int textColor;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** A drawable or colour resource. */
    public SwipeMenuItem setBackgroundDrawable(int resId) {
        this.background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
