package com.valdatro.zhinengjing.widget.imageSelector.common;

import com.valdatro.zhinengjing.widget.imageSelector.bean.Image;

/**
 * 描述: 每个Item的点击和选中监听
 */

public interface OnItemClickListener {
    /**
     * Item的点击
     *
     * @param position 位置
     * @param image    点击的对象
     */
    void onImageClick(int position, Image image);

    /**
     * Item选择按钮的点击
     *
     * @param position 位置
     * @param image    点击的对象
     */
    int onCheckedClick(int position, Image image);
}
