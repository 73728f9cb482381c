/*
 * Butter Knife binder that fills the activity's four view fields from the layout and clears them
 * again on unbind.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.banslidinggridview.MyGridView;

public class FeedbackActivity_ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends FeedbackActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails with an exception when the id is missing or the view
            // has a different type, so binding never leaves these fields silently null.
            target.mSendMessageContent = finder.findRequiredViewAsType(source, R.id.et_send_message_content, "field 'mSendMessageContent'", EditText.class);
            target.mMyGridView = finder.findRequiredViewAsType(source, R.id.mgv_send_message_phone_and_camera, "field 'mMyGridView'", MyGridView.class);
            target.mCalcNumber = finder.findRequiredViewAsType(source, R.id.rl_send_message_calc_number, "field 'mCalcNumber'", TextView.class);
            target.tvSubmit = finder.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws because target was cleared by the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // After this the activity's view fields are null, which is why its text watcher checks
            // mCalcNumber before using it.
            target.mSendMessageContent = null;
            target.mMyGridView = null;
            target.mCalcNumber = null;
            target.tvSubmit = null;

            this.target = null;
        }
    }
}
