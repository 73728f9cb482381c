package com.qiyukf.unicorn.api;

/**
 * Stands for the Qiyu customer-service SDK's ConsultSource (stand-in, not the SDK): where a chat was
 * started from: a page URI, its title and free text.
 */
public class ConsultSource {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
