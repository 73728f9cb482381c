/*
 * Asks the server for an SMS code for a phone number and reports the reply to an SmsCodeView.
 * getSmsCode fills a three-key map and sends it through RetrofitManager to
 * BaseApiServer.getSmsCode at URLs.SMS_CODE. Each result is then forwarded to mView.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.network.presenter.SmsCodePresenter;
import com.valdatro.zhinengjing.network.viewinterface.SmsCodeView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class SmsCodeImpl implements SmsCodePresenter {

    public SmsCodeView mView;

    public SmsCodeImpl(SmsCodeView view) {
        this.mView = view;
    }

    @Override
    public void getSmsCode(String phone, String type, String targetType) {
        // TreeMap orders String keys naturally, so they iterate as phone, targetType, type. All
        // three keys are always put, even when a value is null.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("phone", phone);
        maps.put("type", type);
        maps.put("targetType", targetType);
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).getSmsCode(URLs.SMS_CODE, RetrofitManager.sMap)
                .compose(RetrofitManager.<BaseBean<MainIndexBean>>schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<MainIndexBean>>() {

                    // The response is typed as MainIndexBean here, while SmsCodeView.onSmsCode
                    // takes a raw BaseBean, so the value passes straight through.
                    @Override
                    public void onNext(BaseBean<MainIndexBean> mainIndexBeanBaseBean) {
                        mView.onSmsCode(mainIndexBeanBaseBean);
                    }
                });
    }
}
