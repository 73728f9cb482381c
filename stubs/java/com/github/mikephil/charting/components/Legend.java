package com.github.mikephil.charting.components;

/**
 * Stands for MPAndroidChart 3.0.x (replacement, not the library): the legend, one colour box and
 * label per data set at the bottom left while enabled.
 */
public class Legend extends ComponentBase {
}
