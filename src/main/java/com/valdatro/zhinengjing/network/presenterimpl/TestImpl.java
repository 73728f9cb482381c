/*
 * Requests the main index data with no parameters and passes the untyped BaseBean reply to a
 * TestView. test sends an empty map through RetrofitManager's putMap to getMainInfo at URLs.INDEX
 * and forwards each onNext value to mView.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.network.presenter.TestPresenter;
import com.valdatro.zhinengjing.network.viewinterface.TestView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class TestImpl implements TestPresenter {

    public TestView mView;

    public TestImpl(TestView view) {
        this.mView = view;
    }

    @Override
    public void test() {
        // The map stays empty, so the request carries only what RetrofitManager.sMap holds after
        // putMap receives no entries.
        TreeMap<String, String> maps = new TreeMap<>();
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).getMainInfo(URLs.INDEX, RetrofitManager.sMap)
                .compose(RetrofitManager.<BaseBean>schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean>() {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.onTest(baseBean);
                    }
                });
    }
}
