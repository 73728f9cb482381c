package com.valdatro.zhinengjing.widget.wheelview.listener;

import com.valdatro.zhinengjing.widget.wheelview.view.WheelView;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮位置改变时调用
     * @param wheel         滚轮对象
     * @param oldValue      旧值
     * @param newValue      新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
