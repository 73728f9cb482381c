/*
 * Wraps Glide so that most methods load a URL, file, URI, resource id or GIF into an ImageView,
 * each with a fixed choice of scaling, placeholder, error image and animation. Requests start from
 * Glide.with on the Context passed in.
 */
package com.valdatro.zhinengjing.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class ImageLoadUtils {
    //加载url资源
    public static void loadImageUrl(Context mContext, String url, ImageView imageView) {
        // The image keeps Glide's default scaling, because no crop or fit is requested here,
        // unlike the File and Uri loaders.
        Glide.with(mContext).load(url).into(imageView);
    }

    //加载File资源
    public static void loadImageFile(Context mContext, File file, ImageView imageView) {
        Glide.with(mContext).load(file).centerCrop().into(imageView);
    }

    //加载资源文件的图片资源
    public static void loadImageResId(Context mContext, int resId, ImageView imageView) {
        Glide.with(mContext).load(resId).into(imageView);
    }

    //加载uri
    public static void loadImageUri(Context mContext, Uri uri, ImageView imageView) {
        Glide.with(mContext).load(uri).centerCrop().into(imageView);
    }

    //默认的图片类型加载
    public static void loadImageDefault(Context mContext, String url, ImageView imageView, boolean isFitCenter) {
        // isFitCenter picks the scaling: true fits the whole image inside the view, and false
        // crops it to fill the view.
        if (isFitCenter) {
            Glide.with(mContext).load(url).fitCenter().into(imageView);
        } else {
            Glide.with(mContext).load(url).centerCrop().into(imageView);
        }
    }

    //自定义加载图片
    public static void loadImageCustom(Context mContext, String url, int placeResId, int errorResId, ImageView
            imageView) {
        // An errorResId of 0 skips error(), so no separate error drawable is set; any other value
        // is shown if the load fails.
        if (errorResId == 0) {
            Glide.with(mContext).load(url).placeholder(placeResId).fitCenter().into(imageView);
        } else {
            Glide.with(mContext).load(url).placeholder(placeResId).error(errorResId).fitCenter().into
                    (imageView);
        }
    }

    //加载图片，不动画
    public static void loadImageCircle(Context mContext, String url, int placeResId, int errorResId, ImageView
            imageView) {
        // Both loadImageCircle overloads load with dontAnimate, which turns off Glide's fade-in;
        // this code applies no circular crop.
        Glide.with(mContext).load(url).placeholder(placeResId).error(errorResId).dontAnimate()
                .into(imageView);
    }

    public static void loadImageCircle(Context mContext, int placeResId, ImageView imageView) {
        Glide.with(mContext).load(placeResId).dontAnimate().into(imageView);
    }

    //头像图片
    public static void loadAvatar(Context mContext, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
        }
    }

    //客服图片
    public static void loadConsultant(Context mContext, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
        }
    }

    public static void loadImageAdd(Context mContext, Uri uri, ImageView imageView) {
        // A null uri returns without starting a request and leaves the view's current image in
        // place.
        if (uri != null) {
            ImageLoadUtils.loadImageUri(mContext, uri, imageView);
        }
    }


    //加载gif
    public static void loadImageGif(Context context, int gifResId, ImageView imageView) {
        // asGif makes Glide decode the resource as an animated GIF, and SOURCE caches the original
        // data on disk rather than resized results.
        Glide.with(context)
                .load(gifResId)
                .asGif()
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
