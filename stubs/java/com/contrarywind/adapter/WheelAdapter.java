package com.contrarywind.adapter;

/**
 * Stands for Android-PickerView 4.x's WheelAdapter (replacement, not the library): the items of a
 * wheel.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
