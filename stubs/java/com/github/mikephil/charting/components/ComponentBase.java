package com.github.mikephil.charting.components;

/**
 * Stands for MPAndroidChart 3.0.x (replacement, not the library): the on/off switch shared by the
 * chart's description, legend and axes.
 */
public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
