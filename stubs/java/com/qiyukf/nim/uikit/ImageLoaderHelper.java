package com.qiyukf.nim.uikit;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qiyukf.basesdk.log.Logger;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Stands for the Qiyu customer-service SDK's ImageLoaderHelper (stand-in, not the SDK): loads an
 * image into a view through the app's UnicornImageLoader given to Unicorn.init. A failed load
 * leaves the view as it was.
 */
public final class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    public static void loadImage(final String uri, final ImageView view, int width, int height) {
        UnicornImageLoader loader = UnicornCore.getImageLoader();
        if (loader == null) {
            return;
        }
        loader.loadImage(uri, width, height, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Throwable e) {
                Logger.error("loadImage failed", uri, e);
            }
        });
    }
}
