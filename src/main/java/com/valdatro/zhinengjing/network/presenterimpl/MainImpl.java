/*
 * Requests the home screen data from URLs.INDEX with an empty parameter map and passes the
 * MainIndexBean reply to the view's onGetInfo.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.network.presenter.MainPresenter;
import com.valdatro.zhinengjing.network.viewinterface.MainView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class MainImpl implements MainPresenter {

    /**
     * Set once by the constructor.
     */
    public MainView mView;

    public MainImpl(MainView view) {
        mView = view;
    }

    @Override
    public void getMainInfo() {
        // No request fields are added before the map goes to putMap.
        TreeMap<String, String> maps = new TreeMap<>();
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                getMainInfo(URLs.INDEX, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<MainIndexBean>>() {
                    @Override
                    public void onNext(BaseBean<MainIndexBean> baseBean) {
                        // The view must be non-null when the reply arrives, since it is called
                        // without a check.
                        mView.onGetInfo(baseBean);
                    }
                });
    }
}
