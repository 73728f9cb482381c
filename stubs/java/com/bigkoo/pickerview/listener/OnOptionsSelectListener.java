package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stands for Android-PickerView 4.x's OnOptionsSelectListener (replacement, not the library): given
 * the index on each option wheel (0 for a wheel not in use) when the picker returns its data.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
