package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stands for the Umeng share SDK's UMImage (stand-in, not the SDK): an image to share, from a
 * file, a bitmap, a drawable resource or a URL, kept as it was given.
 */
public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private File file;
    private Bitmap bitmap;
    private int resId;
    private String url;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public File asFileImage() {
        return file;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public int asResId() {
        return resId;
    }

    public String toUrl() {
        return url;
    }
}
