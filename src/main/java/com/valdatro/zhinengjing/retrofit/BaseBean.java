/*
 * Holds a code, a message and a typed data payload; only msg and data have getters.
 */
package com.valdatro.zhinengjing.retrofit;

/**
 * 接口返回的统一格式
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
