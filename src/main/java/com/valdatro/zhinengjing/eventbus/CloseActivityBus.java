/*
 * Carries one QNScaleData value in a public field that the constructor sets.
 */
package com.valdatro.zhinengjing.eventbus;

import com.yolanda.health.qnblesdk.out.QNScaleData;

/**
 * 测量完成：关闭测量界面，带上这次的测量数据
 */
public class CloseActivityBus {

    public QNScaleData qnScaleData;

    public CloseActivityBus(QNScaleData qnScaleData) {
        this.qnScaleData = qnScaleData;
    }
}
