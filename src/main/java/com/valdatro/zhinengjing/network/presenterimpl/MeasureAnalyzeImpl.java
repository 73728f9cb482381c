/*
 * Requests the analysis for a measurement from URLs.MEASURES_ANALYZE and passes the
 * MeasureAnalyzeBean reply to the view's onMeasuresAnalyze.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.MeasureAnalyzeBean;
import com.valdatro.zhinengjing.network.presenter.MeasureAnalyzePresenter;
import com.valdatro.zhinengjing.network.viewinterface.MeasureAnalyzeView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;
import com.valdatro.zhinengjing.utils.StringUtils;

import java.util.TreeMap;

public class MeasureAnalyzeImpl implements MeasureAnalyzePresenter {

    public MeasureAnalyzeView mView;

    public MeasureAnalyzeImpl(MeasureAnalyzeView view) {
        mView = view;
    }

    @Override
    public void getMeasureAnalyze(String measureId) {
        TreeMap<String, String> maps = new TreeMap<>();
        // When StringUtils.isEmpty reports the id empty, the measureId key is left out and the
        // request still goes out with an empty map. For example, "42" is sent as measureId=42,
        // while "" sends nothing.
        if (!StringUtils.isEmpty(measureId)) {
            maps.put("measureId", measureId);
        }
        // sMap is read only after putMap(maps) returns, since the chain is evaluated from left to
        // right.
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                getMeasureAnalyze(URLs.MEASURES_ANALYZE, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<MeasureAnalyzeBean>>() {
                    @Override
                    public void onNext(BaseBean<MeasureAnalyzeBean> baseBean) {
                        mView.onMeasuresAnalyze(baseBean);
                    }
                });
    }
}
