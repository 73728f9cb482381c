/*
 * Uploads a measurement parameter map built by the caller and passes the MainIndexBean response to
 * a PostMeasureView. The map goes unchanged into RetrofitManager's putMap, and the request is then
 * built from the static RetrofitManager.sMap.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.network.presenter.PostMeasurePresenter;
import com.valdatro.zhinengjing.network.viewinterface.PostMeasureView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class PostMeasureImpl implements PostMeasurePresenter {

    public PostMeasureView mView;

    public PostMeasureImpl(PostMeasureView view) {
        this.mView = view;
    }

    @Override
    public void postMeasure(TreeMap<String, String> map) {
        // Java evaluates putMap(map) before it reads RetrofitManager.sMap as the argument, so the
        // request uses whatever sMap holds after putMap returns.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(map).postMeasures(URLs.MEASURES, RetrofitManager.sMap)
                .compose(RetrofitManager.<BaseBean<MainIndexBean>>schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<MainIndexBean>>() {

                    @Override
                    public void onNext(BaseBean<MainIndexBean> bean) {
                        mView.onPostMeasure(bean);
                    }
                });
    }
}
