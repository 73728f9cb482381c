/*
 * Declares how an image at a given path is drawn into an ImageView, leaving the loading method to
 * implementations.
 */
package com.valdatro.zhinengjing.widget.imageSelector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/******************************************************************************
 * ImageLoader
 * @see interface description: 加载图片的接口
 *****************************************************************************/
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
