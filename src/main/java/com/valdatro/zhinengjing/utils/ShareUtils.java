/*
 * Shares a web page or an image through the Umeng social SDK after checking that WeChat is
 * installed. share picks the media from an int type and reports to the caller's listener. The
 * public shareWeb overload builds the same web card but reports through the inner ShareListener,
 * which shows toasts. Both web paths fall back to a bundled drawable when no thumbnail URL is
 * given.
 */
package com.valdatro.zhinengjing.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.global.MyApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @description：分享的工具类
 */

public class ShareUtils {

    //域名
    private static final String DEV_URL = "http://wapdev.example/#";
    private static final String QA_URL = "http://wapqa.example/#";

    //  正式URL
    private static final String PRO_URL = "https://wap.example/#";
    //预发布
    private static final String PRE_URL = "https://wappre.example/#";

    /**
     * 分享
     *
     * @param activity      上下文
     * @param url           跳转的目标H5地址
     * @param title         标题
     * @param content       内容
     * @param thumbUrl      缩略图
     * @param type          分享类型
     * @param sharePlatform 分享平台(微信)
     * @param listener      回调监听
     */
    public static void share(Activity activity, String url, String title, String content, String thumbUrl, int type,
                             SHARE_MEDIA sharePlatform, UMShareListener listener) {
        // The check always targets WEIXIN regardless of sharePlatform; when it fails, only a toast
        // is shown and the listener is not called.
        boolean isInstall = UMShareAPI.get(MyApplication.getApplication()).isInstall(activity, SHARE_MEDIA.WEIXIN);
        if (!isInstall) {
            ToastUtils.showToast(activity, "请先安装微信客户端！");
        } else {
            // Type 0 shares the page at url; type 1 shares the image at thumbUrl and ignores url,
            // title and content; any other value does nothing.
            switch (type) {
                case 0:
                    shareWeb(activity, url, title, content, thumbUrl, sharePlatform, listener);
                    break;
                case 1:
                    shareImage(activity, thumbUrl, sharePlatform, listener);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享网页
     */
    private static void shareWeb(Activity activity, String url, String title, String content, String thumbUrl, SHARE_MEDIA
            sharePlatform, UMShareListener listener) {
        UMImage image;
        // An empty or null thumbUrl uses the app's launcher background drawable as the card image
        // instead of a remote one.
        if (TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, R.drawable.ic_launcher_background);
            image.setThumb(image);
        } else {
            image = new UMImage(activity, thumbUrl);
        }
        // The UMWeb card carries url as its link target, along with the given title, description
        // and thumbnail; the caller's listener receives the outcome.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        new ShareAction(activity)
                .setPlatform(sharePlatform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }


    /**
     * 分享图片链接
     */
    private static void shareImage(Activity activity, String thumbUrl, SHARE_MEDIA sharePlatform, UMShareListener
            listener) {
        // Without an image URL there is nothing to send, so a toast is shown and the listener gets
        // no callback.
        if (TextUtils.isEmpty(thumbUrl)) {
            ToastUtils.showToast(activity, "图片错误");
            return;
        } else {
            UMImage umImage = new UMImage(activity, thumbUrl);//网络图片
            new ShareAction(activity)
                    .setPlatform(sharePlatform)
                    .withMedia(umImage)
                    .setCallback(listener)
                    .share();
        }
    }

    /**
     * 分享微信H5页面
     *
     * @param activity
     * @param url           跳转的目标H5地址
     * @param title         标题
     * @param content       内容
     * @param thumbUrl      缩略图网址
     * @param sharePlatform 分享平台(微信)
     */
    public static void shareWeb(Activity activity, String url, String title, String content, String thumbUrl,
                                SHARE_MEDIA sharePlatform) {

        //获取是否安装了微信
        boolean isInstall = UMShareAPI.get(MyApplication.getApplication()).isInstall(activity, SHARE_MEDIA.WEIXIN);
        // Same WEIXIN install check as in share; here the early return skips building the card
        // entirely.
        if (!isInstall) {
            ToastUtils.showToast(activity, "请先安装微信客户端！");
            return;
        }

        UMImage image;
        if (TextUtils.isEmpty(thumbUrl)) {
            image = new UMImage(activity, R.drawable.ic_launcher_background);
            image.setThumb(image);
        } else {
            image = new UMImage(activity, thumbUrl);
        }


        //微信
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述


        // Unlike share, this path has no caller listener, and ShareListener turns the result into
        // a toast for the user.
        new ShareAction(activity)
                .setPlatform(sharePlatform)
                .withMedia(web)
                .setCallback(new ShareListener(activity))
                .share();
    }

    /**
     * 分享返回回调
     */
    private static class ShareListener implements UMShareListener {
        /**
         * Held so that toasts can be shown from the SDK callbacks; ToastUtils.showToast posts the
         * display through ThreadUtils.runOnMainThread and uses the application context.
         */
        private Activity mActivity;

        public ShareListener(Activity context) {
            this.mActivity = context;
        }

        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * Success logs the platform at info level through LogUtils, so nothing is logged when
         * LogUtils.DEBUG is false.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.getInstance().info("share_media" + share_media);
            ToastUtils.showToast(mActivity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast(mActivity, "分享失败");
            // The toast is shown for every error, but the message is logged only when a throwable
            // is supplied.
            if (throwable != null) {
                LogUtils.getInstance().info("throw:" + throwable.getMessage());
            }
        }

        /**
         * Cancel, like start, produces no toast or log.
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }
}
