package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Stands for the Qiyu customer-service SDK's ImageLoaderListener (stand-in, not the SDK): told when
 * an UnicornImageLoader has loaded an image, or could not.
 */
public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
