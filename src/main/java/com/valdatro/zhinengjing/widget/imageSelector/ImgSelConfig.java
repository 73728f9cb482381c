/*
 * Holds the selector's options as final public fields copied from a Builder. The Builder's
 * defaults apply to every option left unset: multi-select of up to 9 with a camera cell, no crop,
 * no original-image option, white title and button text, and a 1:1 crop to 400 by 400 pixels. The
 * object travels to ImgSelActivity in the Intent as a Serializable, so the loader given to the
 * Builder has to serialize as well.
 */
package com.valdatro.zhinengjing.widget.imageSelector;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 图片选择器的配置, made with its Builder and handed to ImgSelActivity in the Intent.
 */
public class ImgSelConfig implements Serializable {
    public final boolean multiSelect;
    /**
     * Caps ticks in multi-select mode; onCheckedClick refuses any beyond it.
     */
    public final int maxNum;
    public final boolean needCamera;
    public final boolean needCrop;
    public final boolean isShowOriginal;
    /**
     * -1 here and in backResId means keep the default, as ImgSelActivity checks.
     */
    public final int statusBarColor;
    public final int backResId;
    public final String title;
    public final int titleColor;
    public final int titleBgColor;
    public final int btnTextColor;
    /**
     * Crop shape aspectX:aspectY and output size in pixels, all four set together by cropSize and
     * read only when needCrop is set.
     */
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;
    /**
     * Draws every thumbnail and preview page in ImgSelActivity.
     */
    public final ImageLoader loader;

    /**
     * Private, so a config comes only from build, which copies the builder's values at that
     * moment; later Builder calls do not change it.
     */
    private ImgSelConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        needCamera = builder.needCamera;
        needCrop = builder.needCrop;
        isShowOriginal = builder.isShowOriginal;
        statusBarColor = builder.statusBarColor;
        backResId = builder.backResId;
        title = builder.title;
        titleColor = builder.titleColor;
        titleBgColor = builder.titleBgColor;
        btnTextColor = builder.btnTextColor;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
        loader = builder.loader;
    }

    public static class Builder implements Serializable {
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private boolean needCrop = false;
        private boolean isShowOriginal = false;
        private int statusBarColor = -1;
        private int backResId = -1;
        private String title = "图片";
        private int titleColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#3F51B5");
        private int btnTextColor = Color.WHITE;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;
        /**
         * Final with no setter: the loader is the one value the constructor requires.
         */
        private final ImageLoader loader;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder isShowOriginal(boolean isShowOriginal) {
            this.isShowOriginal = isShowOriginal;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        /**
         * Shape (aspectX:aspectY) and size in pixels of a cropped image.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
