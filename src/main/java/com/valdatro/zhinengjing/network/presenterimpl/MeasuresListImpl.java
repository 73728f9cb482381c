/*
 * Requests one page of measurement records between two times from URLs.MEASURES and hands the
 * MeasureRecordBean reply to the view's onMeasuresList.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.network.presenter.MeasuresListPresenter;
import com.valdatro.zhinengjing.network.viewinterface.MeasuresListView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;

import java.util.TreeMap;

public class MeasuresListImpl implements MeasuresListPresenter {

    public MeasuresListView mView;

    public MeasuresListImpl(MeasuresListView view) {
        mView = view;
    }

    @Override
    public void getMeasures(long startDate, long endDate, int pageNo, int pageSize) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("startDate", startDate + "");
        maps.put("endDate", endDate + "");
        // All four numbers are sent as decimal strings; page 1 with size 20 becomes pageNo="1" and
        // pageSize="20". No range check is made, so zero or negative values go out as given.
        maps.put("pageNo", pageNo + "");
        maps.put("pageSize", pageSize + "");
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class)
                .putMap(maps).
                getMeasures(URLs.MEASURES, RetrofitManager.sMap)
                .compose(RetrofitManager.schedulersTransformer())
                .subscribe(new BaseSubscriber<BaseBean<MeasureRecordBean>>() {
                    @Override
                    public void onNext(BaseBean<MeasureRecordBean> baseBean) {
                        mView.onMeasuresList(baseBean);
                    }
                });
    }
}
