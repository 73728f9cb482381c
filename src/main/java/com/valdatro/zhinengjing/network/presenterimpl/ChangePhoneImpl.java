/*
 * Sends a phone-change request with the new number and verification code through the shared
 * Retrofit manager and forwards the reply to the view.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.network.presenter.ChangePhonePresenter;
import com.valdatro.zhinengjing.network.viewinterface.ChangePhoneView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class ChangePhoneImpl implements ChangePhonePresenter {

    public ChangePhoneView mView;

    public ChangePhoneImpl(ChangePhoneView view) {
        mView = view;
    }

    @Override
    public void changePhone(String phone, String code) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("phone", phone);
        maps.put("code", code);
        // sMap is evaluated only after putMap(maps) returns, because Java evaluates the chain from
        // left to right.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                changePhone(URLs.CHANGE_PHONE, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only values emitted through onNext reach the view; no other callback is
                        // overridden here.
                        mView.onChangePhone(baseBean);
                    }
                });
    }
}
