package com.dravanex.scale.listener;

/**
 * 广播秤解析器对广播发送者的控制
 */
public interface BroadcastControl {

    /**
     * 广播已在发送，只标记状态
     */
    void markAdvertising();

    /**
     * 停止发送广播
     */
    void stop();
}
