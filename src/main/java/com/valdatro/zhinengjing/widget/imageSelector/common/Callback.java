package com.valdatro.zhinengjing.widget.imageSelector.common;

import java.io.File;
import java.io.Serializable;

/**
 * 描述: 显示接口
 */

public interface Callback extends Serializable {
    /**
     * 单击图片
     * @param imgPath  图片选中路径
     */
    void onSingleImageSelected(String imgPath);

    /**
     * 点击图片
     * @param imgPath 图片选中的路径
     */
    void onImageSelected(String imgPath);

    /**
     * 点击取消图片
     * @param imgPath 图片未选中的路径
     */
    void onImageUnselected(String imgPath);

    /**
     * 点击相机获取的照片路径
     * @param imgFile  选中的图片的路径
     */
    void onCameraShot(File imgFile);

    /**
     * 是否是原图
     * @param isSelected 选择的的还是原图
     */
    void isSelectOriginal(boolean isSelected);

    /**
     * 图片预览改变
     * @param current 当前位置
     * @param total     总长度
     * @param isSelected 是否选中
     */
    void onPreviewChanged(int current,int total,boolean isSelected);
}
