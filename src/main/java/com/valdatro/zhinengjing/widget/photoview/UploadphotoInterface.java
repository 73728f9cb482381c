/*
 * Groups the callback that hides the large photo after a single tap.
 */
package com.valdatro.zhinengjing.widget.photoview;

/**
 * 描述: 点击展示和隐藏大图
 */
public interface UploadphotoInterface {

    interface OnSingleTapDismissBigPhotoListener {
        /**
         * 隐藏大图
         */
        void onDismissBigPhoto();
    }
}
