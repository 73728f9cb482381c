/*
 * Single-method callback that hands back the text a read produced.
 */
package com.yolanda.health.qnblesdk.listener;

public interface ReadCallback {

    /**
     * 读到的内容，失败时为 null
     */
    void readSuc(String data);
}
