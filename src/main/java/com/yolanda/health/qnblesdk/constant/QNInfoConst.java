package com.yolanda.health.qnblesdk.constant;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * SDK 的固定信息
 */
public class QNInfoConst {

    /**
     * 公司秤广播的蓝牙名称
     */
    public static final Collection<String> QN_DEVICE_BLE_NAMES = Collections.unmodifiableList(Arrays.asList("QN-Scale", "Scale"));
}
