package com.github.mikephil.charting.components;

/**
 * Stands for MPAndroidChart 3.0.x (replacement, not the library): the chart's description text,
 * drawn at the bottom right while enabled and not empty.
 */
public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
