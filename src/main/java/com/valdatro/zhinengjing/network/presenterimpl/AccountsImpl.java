/*
 * Implements the account presenter by sending each request through the shared Retrofit manager and
 * passing the response to the view. Every method builds a TreeMap of string parameters and hands
 * it to putMap. It then calls the API method with RetrofitManager.sMap, which the chain reads only
 * after putMap has run. Only onNext is overridden, so the view hears about emitted results and
 * every other callback is inherited from BaseSubscriber.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenter.AccountsPresenter;
import com.valdatro.zhinengjing.network.viewinterface.AccountsView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.List;
import java.util.TreeMap;

public class AccountsImpl implements AccountsPresenter {

    /**
     * Receives all three responses. It is set once in the constructor, and a null view fails only
     * when a response arrives.
     */
    public AccountsView mView;

    public AccountsImpl(AccountsView view) {
        mView = view;
    }

    @Override
    public void getUserAccounts() {
        // No parameters are added, so putMap gets an empty map.
        TreeMap<String, String> maps = new TreeMap<>();
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                getUserAccounts(URLs.USER_ACCCOUNTS, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<List<LoginBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<LoginBean>> baseBean) {
                        mView.onGetAccounts(baseBean);
                    }
                });
    }

    @Override
    public void addAccounts(String nickName, String height, String gender,
                            String heedImgUrl,long birthday) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("nickName", nickName);
        maps.put("height", height);
        maps.put("gender", gender);
        maps.put("heedImgUrl", heedImgUrl);
        // The birthday long becomes its decimal text; for example, 946684800000 becomes
        // "946684800000".
        maps.put("birthday", birthday + "");
        // The list and add requests share URLs.USER_ACCCOUNTS and differ only in the API method
        // called.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                addAccounts(URLs.USER_ACCCOUNTS, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<LoginBean>>() {
                    @Override
                    public void onNext(BaseBean<LoginBean> baseBean) {
                        mView.onAddAccounts(baseBean);
                    }
                });
    }

    @Override
    public void deleteAccounts(String token) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("token", token);
        // Unlike the other two calls, no URL constant is passed here.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                deleteAccounts(RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.onDeleteAccounts(baseBean);
                    }
                });
    }
}
