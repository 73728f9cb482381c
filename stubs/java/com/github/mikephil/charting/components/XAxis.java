package com.github.mikephil.charting.components;

/**
 * Stands for MPAndroidChart 3.0.x (replacement, not the library): the x axis, drawn as a line
 * along the bottom of the content area while enabled.
 */
public class XAxis extends ComponentBase {
}
