package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stands for Android-PickerView 4.x's OnTimeSelectListener (replacement, not the library): given
 * the date the wheels show when the picker returns its data.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
