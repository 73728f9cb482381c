/*
 * Contract for uploading Bluetooth measurement data as a key-sorted string map.
 */
package com.valdatro.zhinengjing.network.presenter;

import java.util.TreeMap;

public interface PostMeasurePresenter {

    /**
     * 上传蓝牙测量的数据
     */
    void postMeasure(TreeMap<String, String> map);
}
