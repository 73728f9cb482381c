/*
 * Callback that SmsCodeImpl uses to hand back the untyped SMS code reply.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface SmsCodeView {

    void onSmsCode(BaseBean bean);
}
