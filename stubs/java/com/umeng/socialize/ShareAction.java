package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Stands for the Umeng share SDK's ShareAction (stand-in, not the SDK; no share reaches WeChat).
 * share() tells the listener onStart at once, then, on the main thread, onResult with the platform
 * it was handed, or onError when it was handed no platform or no media. The last share is kept
 * (getLastShare) with its platform and media, for whoever needs to see what was shared.
 */
public class ShareAction {

    private static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The last ShareAction whose share() ran, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public void share() {
        lastShare = this;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onError(null, new IllegalStateException("no platform to share to"));
                } else if (media == null) {
                    listener.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
