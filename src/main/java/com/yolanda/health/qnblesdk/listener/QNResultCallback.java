package com.yolanda.health.qnblesdk.listener;

/**
 * 操作结果：code 为 0 表示成功，其余见 CheckStatus
 */
public interface QNResultCallback {

    void onResult(int code, String msg);
}
