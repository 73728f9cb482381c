/*
 * Single-method callback that reports only whether a write succeeded.
 */
package com.yolanda.health.qnblesdk.listener;

public interface WriteCallback {

    void writeSuc(boolean isSuc);
}
