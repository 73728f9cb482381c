package com.valdatro.zhinengjing.adapter.supportadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * item点击
 */
public interface OnItemClickListener<T> {
   /**
     * 点击回调
     */
    void onItemClick(ViewGroup parent, View view, T t, int position);

    /**
     * 长按
     */
    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
