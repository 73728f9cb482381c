/*
 * Logs a user in with WeChat profile data and reports the LoginBean response to a WeChatLoginView.
 * wechat puts five profile fields plus a fixed type into a sorted map and sends it through
 * RetrofitManager to weChatLogin at URLs.WECHAT. Each onNext result is then forwarded to mView.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenter.WeChatLoginPresenter;
import com.valdatro.zhinengjing.network.viewinterface.WeChatLoginView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class WeChatLoginImpl implements WeChatLoginPresenter {

    public WeChatLoginView mView;

    public WeChatLoginImpl(WeChatLoginView view) {
        this.mView = view;
    }

    @Override
    public void wechat(String unionId, String openId, String name, String iconUrl, String gender) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("unionId", unionId);
        maps.put("openId", openId);
        maps.put("name", name);
        maps.put("iconUrl", iconUrl);
        maps.put("gender", gender);
        // type is always the constant "100". The other fields come straight from the caller and
        // are added even when null.
        maps.put("type", "100");
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).weChatLogin(URLs.WECHAT, RetrofitManager.sMap)
                .compose(RetrofitManager.<BaseBean<LoginBean>>schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<LoginBean>>() {

                    @Override
                    public void onNext(BaseBean<LoginBean> loginBeanBaseBean) {
                        mView.onWeChatLogin(loginBeanBaseBean);
                    }
                });

    }
}
