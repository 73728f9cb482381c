package com.contrarywind.listener;

/**
 * Stands for Android-PickerView 4.x's OnItemSelectedListener (replacement, not the library): told
 * the index a wheel has come to rest on after the user turned it.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
