package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stands for Android-PickerView 4.x's CustomListener (replacement, not the library): given the
 * caller's own layout once the picker has inflated it, to wire its buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
