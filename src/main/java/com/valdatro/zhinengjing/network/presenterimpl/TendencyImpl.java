/*
 * Fetches measurement trend data for a date range and type, and delivers the ReportBean response
 * to a TendencyView. getTendency converts both bounds to strings and sends the map through
 * RetrofitManager to getMeasuresTendency at URLs.MEASURES_TENDENCY. Each onNext result is then
 * forwarded to mView.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.ReportBean;
import com.valdatro.zhinengjing.network.presenter.TendencyPresenter;
import com.valdatro.zhinengjing.network.viewinterface.TendencyView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class TendencyImpl implements TendencyPresenter {

    public TendencyView mView;

    public TendencyImpl(TendencyView view) {
        this.mView = view;
    }

    @Override
    public void getTendency(long startDate, long endDate, String type) {
        TreeMap<String, String> maps = new TreeMap<>();
        // Concatenating with "" turns each long into its decimal text, so a startDate of 1500 is
        // sent as "1500" and a negative value keeps its minus sign. Both bounds are sent exactly
        // as given, in whatever order the caller passes them.
        maps.put("startDate", startDate + "");
        maps.put("endDate", endDate + "");
        maps.put("type", type);
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).getMeasuresTendency(URLs.MEASURES_TENDENCY, RetrofitManager.sMap)
                .compose(RetrofitManager.<BaseBean<ReportBean>>schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<ReportBean>>() {

                    @Override
                    public void onNext(BaseBean<ReportBean> reportBeanBaseBean) {
                        mView.onTendency(reportBeanBaseBean);
                    }
                });
    }
}
