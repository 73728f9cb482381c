/*
 * Implements the profile presenter. Each method builds a TreeMap of parameters, passes it through
 * RetrofitManager.putMap, calls the API with the shared RetrofitManager.sMap, and forwards the
 * response to the view's matching callback. Updating and fetching both target URLs.USER and are
 * told apart by the API method called.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenter.ChangeInfoPresenter;
import com.valdatro.zhinengjing.network.viewinterface.ChangeInfoView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class ChangeInfoImpl implements ChangeInfoPresenter {

    public ChangeInfoView mView;

    public ChangeInfoImpl(ChangeInfoView view) {
        mView = view;
    }

    @Override
    public void changeInfo(String nickName, String height, long birthday, String gender) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("nickName", nickName);
        maps.put("height", height);
        // The birthday is sent as its decimal string; for example, 1546300800000 becomes
        // "1546300800000".
        maps.put("birthday", birthday + "");
        maps.put("gender", gender);
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                changeUser(URLs.USER, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The update reply is an untyped BaseBean, so the view gets no profile
                        // data back from it.
                        mView.onChangeInfo(baseBean);
                    }
                });
    }

    @Override
    public void getInfo() {
        // Fetching the profile sends no parameters, and the response carries a LoginBean.
        TreeMap<String, String> maps = new TreeMap<>();
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                getInfo(URLs.USER, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<LoginBean>>() {
                    @Override
                    public void onNext(BaseBean<LoginBean> baseBean) {
                        mView.onGetInfo(baseBean);
                    }
                });
    }
}
