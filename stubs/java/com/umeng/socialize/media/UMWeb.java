package com.umeng.socialize.media;

/**
 * Stands for the Umeng share SDK's UMWeb (stand-in, not the SDK): a web page to share.
 */
public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
