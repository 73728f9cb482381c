/*
 * Receives the results of account calls: a deletion as a raw BaseBean, a LoginBean list when
 * fetching, and one LoginBean when adding.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

import java.util.List;

public interface AccountsView {

    void onDeleteAccounts(BaseBean bean);

    void onGetAccounts(BaseBean<List<LoginBean>> bean);

    void onAddAccounts(BaseBean<LoginBean> bean);
}
