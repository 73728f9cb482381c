/*
 * Requests a measurement result from URLs.MEASURES_RESULT and passes the reply, typed with the
 * same MainIndexBean the home screen uses, to the view's onGetMeasuresResult.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.network.presenter.MeasuresResultPresenter;
import com.valdatro.zhinengjing.network.viewinterface.MeasuresResultView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;
import com.valdatro.zhinengjing.utils.StringUtils;

import java.util.TreeMap;

public class MeasuresResultImpl implements MeasuresResultPresenter {

    /**
     * Set by the constructor and called without a null check when the reply arrives.
     */
    public MeasuresResultView mView;

    public MeasuresResultImpl(MeasuresResultView view) {
        mView = view;
    }

    @Override
    public void getMeasuresResult(String measureId) {
        TreeMap<String, String> maps = new TreeMap<>();
        // An id that StringUtils.isEmpty treats as empty leaves measureId out, so the request goes
        // out with no parameters rather than being skipped.
        if (!StringUtils.isEmpty(measureId)) {
            maps.put("measureId", measureId);
        }
        // RetrofitManager.sMap is evaluated after putMap(maps) has returned, as the chain runs
        // from left to right.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                getMeasuresResult(URLs.MEASURES_RESULT, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<MainIndexBean>>() {
                    @Override
                    public void onNext(BaseBean<MainIndexBean> baseBean) {
                        mView.onGetMeasuresResult(baseBean);
                    }
                });
    }
}
