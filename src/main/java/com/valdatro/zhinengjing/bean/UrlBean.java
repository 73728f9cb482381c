/*
 * Holds the returned url; toString prints it as UrlBean{url='...'}.
 */
package com.valdatro.zhinengjing.bean;

/**
 * 文件上传返回的地址
 */
public class UrlBean {

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UrlBean{url='" + url + "'}";
    }
}
