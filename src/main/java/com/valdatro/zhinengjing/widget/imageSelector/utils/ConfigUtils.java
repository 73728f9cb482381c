/*
 * Builds image selector configurations that share one static loader, which shows each image path
 * in its view with Glide. The first overload fixes the limit at 9 images, turns the camera off,
 * sets a 1:1, 200 by 200 crop size and lets the caller choose single or multiple selection and the
 * original-image option. The second lets the caller choose the camera option and the limit. Both
 * set the same title, white title and button text, and a green title bar and status bar.
 */
package com.valdatro.zhinengjing.widget.imageSelector.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.imageSelector.ImageLoader;
import com.valdatro.zhinengjing.widget.imageSelector.ImgSelConfig;

/**
 * 描述: 图片选择器的配置
 */
public class ConfigUtils {
    /**
     * 使用Glide加载图片
     */
    private static ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // Loads the path without blocking and ties the request to the given context.
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * 图片的配置
     */
    public static ImgSelConfig getImageConfig(boolean multiple, boolean isShowOriginal) {
        return new ImgSelConfig.Builder(loader)
                .multiSelect(multiple)//多选or单选
                .btnTextColor(Color.WHITE)//按钮的颜色
                .statusBarColor(Color.parseColor("#03BA72"))//状态栏
                .backResId(R.mipmap.icon_back_arrow_white)//图片返回键
                .title("图片")//标题
                .needCrop(false)
                .needCamera(false)
                .titleColor(Color.WHITE)//标题的颜色
                .titleBgColor(Color.parseColor("#03BA72"))//标题的背景色
                .cropSize(1, 1, 200, 200)
                .maxNum(9)
                .isShowOriginal(isShowOriginal)//是否显示显示原图
                .build();
    }

    /**
     * 图片的配置
     */
    public static ImgSelConfig getImageConfig(boolean multiple, boolean needCamera, int count) {

        return new ImgSelConfig.Builder(loader)
                .multiSelect(multiple)//多选or单选
                .btnTextColor(Color.WHITE)//按钮的颜色
                .statusBarColor(Color.parseColor("#03BA72"))//状态栏
                .backResId(R.mipmap.icon_back_arrow_white)//返回键图片
                .title("图片")//标题
                .needCrop(false)
                .needCamera(needCamera)
                .maxNum(count)
                .titleColor(Color.WHITE)//标题的颜色
                .titleBgColor(Color.parseColor("#03BA72"))//标题的背景色
                .build();
    }


}
