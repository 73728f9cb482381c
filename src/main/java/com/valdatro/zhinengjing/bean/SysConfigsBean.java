/*
 * One config entry; only value is readable, since key has no getter.
 */
package com.valdatro.zhinengjing.bean;

/**
 * 系统配置项
 */
public class SysConfigsBean {

    private String key;
    private String value;

    public String getValue() {
        return value;
    }
}
