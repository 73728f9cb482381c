/*
 * Sends a phone-number login request and passes the LoginBean response to a PhoneLoginView.
 * phoneLogin builds a sorted parameter map and passes it through RetrofitManager's putMap to
 * BaseApiServer.phoneLogin at URLs.PHONE. It then applies the shared scheduler transformer and
 * forwards each onNext result to mView.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import android.text.TextUtils;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenter.PhoneLoginPresenter;
import com.valdatro.zhinengjing.network.viewinterface.PhoneLoginView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class PhoneLoginImpl implements PhoneLoginPresenter {

    public PhoneLoginView mView;

    public PhoneLoginImpl(PhoneLoginView view) {
        this.mView = view;
    }

    @Override
    public void phoneLogin(String phone, String smsCode, String weid) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("phone", phone);
        maps.put("smsCode", smsCode);
        // weId is added only when weid is neither null nor empty, as TextUtils.isEmpty checks. The
        // map then iterates as phone, smsCode, weId in TreeMap key order.
        if (!TextUtils.isEmpty(weid)) maps.put("weId", weid);
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).phoneLogin(URLs.PHONE, RetrofitManager.sMap)
                .compose(RetrofitManager.<BaseBean<LoginBean>>schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<LoginBean>>() {

                    @Override
                    public void onNext(BaseBean<LoginBean> loginBeanBaseBean) {
                        // mView is read when the response arrives, not when the request starts, so
                        // a view assigned to this public field after the call still gets the
                        // result.
                        mView.onPhoneLogin(loginBeanBaseBean);
                    }
                });
    }
}
