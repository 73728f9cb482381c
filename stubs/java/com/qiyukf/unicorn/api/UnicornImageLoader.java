package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Stands for the Qiyu customer-service SDK's UnicornImageLoader (stand-in, not the SDK): the app's
 * image loader, handed to Unicorn.init, that the customer-service screens load images through.
 */
public interface UnicornImageLoader {

    /** The image at the URI, at about the given size, or null when it is not at hand at once. */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
