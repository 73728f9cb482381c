package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Stands for Android-PickerView 4.x's ArrayWheelAdapter (replacement, not the library): the items
 * of a list, shown by their toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
