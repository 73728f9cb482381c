package com.github.mikephil.charting.components;

/**
 * Stands for MPAndroidChart 3.0.x (replacement, not the library): a y axis, drawn as a line along
 * its side of the content area while enabled. Both axes share the data's value range.
 */
public class YAxis extends ComponentBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }
}
