package com.github.mikephil.charting.utils;

/**
 * Stands for MPAndroidChart 3.0.x (replacement, not the library): a point in view pixels.
 */
public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
