/*
 * Callbacks that a wheel fires when a scroll begins and when it comes to rest.
 */
package com.valdatro.zhinengjing.widget.wheelview.listener;

import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

public interface OnWheelScrollListener {
    // 滚轮滚动开始
    void onScrollingStarted(WheelView wheel);
    // 滚轮滚动结束
    void onScrollingFinished(WheelView wheel);
}
