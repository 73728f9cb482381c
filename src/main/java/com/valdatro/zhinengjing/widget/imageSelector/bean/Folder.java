/*
 * Holds one image folder: its name, path, first image as cover, image list, and whether it is the
 * entry for all images combined.
 */
package com.valdatro.zhinengjing.widget.imageSelector.bean;

import java.util.List;

/******************************************************************************
 * Folder
 * @see interface description: 图片文件夹实体类
 *****************************************************************************/
public class Folder {
    public  boolean isAll = false;//是否是全部

    public String name;//文件夹名称

    public String path;//文件夹路径

    public Image cover;//文件夹的第一张图

    public List<Image> images;

    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll = isAll;
    }


    @Override
    public boolean equals(Object o) {
        try {
            final Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
