/*
 * Receives the untyped BaseBean reply after a phone-number change request.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface ChangePhoneView {

    void onChangePhone(BaseBean bean);
}
