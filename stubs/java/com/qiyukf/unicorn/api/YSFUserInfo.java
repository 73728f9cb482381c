package com.qiyukf.unicorn.api;

/**
 * Stands for the Qiyu customer-service SDK's YSFUserInfo (stand-in, not the SDK): who the chat is
 * with, by id, and the fields shown to the staff (a JSON array of key/value items).
 */
public class YSFUserInfo {

    public String userId;
    public String data;
}
