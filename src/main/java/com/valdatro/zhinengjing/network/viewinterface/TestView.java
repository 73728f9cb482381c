/*
 * Callback that TestImpl uses to deliver the untyped main index reply.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface TestView {

    void onTest(BaseBean bean);
}
