/*
 * Contract with a single no-argument test request method.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface TestPresenter {

    /**
     * 测试接口
     */
    void test();
}
