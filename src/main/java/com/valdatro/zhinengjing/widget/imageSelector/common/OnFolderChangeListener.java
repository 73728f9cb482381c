package com.valdatro.zhinengjing.widget.imageSelector.common;

import com.valdatro.zhinengjing.widget.imageSelector.bean.Folder;

/**
 * 描述: 文件夹改变
 */

public interface OnFolderChangeListener {
    /**
     * 当文件夹改变的时候
     * @param folderPosition 新的位置
     * @param clickFolder   点击的文件夹
     */
    void onChange(int folderPosition, Folder clickFolder);
}
