/*
 * Holds one image's path, name and time plus a camera flag, and compares images by path ignoring
 * case.
 */
package com.valdatro.zhinengjing.widget.imageSelector.bean;

import java.io.Serializable;
import java.util.Locale;

/******************************************************************************
 * Image
 * @see interface description: 单张图片的实体类
 *****************************************************************************/
public class Image implements Serializable {
    public String path;

    public String name;

    public long time;

    public boolean isCamera = false;

    /**
     * The no-argument form builds an entry flagged as camera, with its path left null.
     */
    public Image() {
        this.isCamera = true;
    }

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        try {
            final Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    /**
     * Ignores case as equals does, so equal images hash alike.
     */
    @Override
    public int hashCode() {
        // For example "/a/B.jpg" and "/A/b.JPG" both lowercase to "/a/b.jpg" and hash alike, and a
        // null path hashes to 0.
        return path == null ? 0 : path.toLowerCase(Locale.ROOT).hashCode();
    }
}
