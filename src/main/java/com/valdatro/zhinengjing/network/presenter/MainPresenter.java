/*
 * Contract for requesting the home screen's information with no parameters.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface MainPresenter {

    /**
     * 首页信息
     */
    void getMainInfo();
}
