package com.valdatro.zhinengjing.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服的图片加载: loads the chat's images with Glide, at the asked size when one is given.
 */
public class GlideImageLoader implements UnicornImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Waits for the bitmap off the main thread; on the main thread, where waiting is not
     * allowed, it returns null and the caller loads with loadImage instead.
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            return Glide.with(context).load(uri).asBitmap().into(size(width), size(height)).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(size(width), size(height)) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(e);
                }
            }
        });
    }

    private static int size(int size) {
        return size > 0 ? size : Target.SIZE_ORIGINAL;
    }
}
