/*
 * Callback that PostMeasureImpl uses to deliver the MainIndexBean reply after uploading a
 * measurement.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface PostMeasureView {

    void onPostMeasure(BaseBean<MainIndexBean> bean);
}
