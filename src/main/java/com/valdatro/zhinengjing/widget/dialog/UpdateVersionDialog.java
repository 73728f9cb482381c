/*
 * Shows an update prompt from the dialog_update_version layout, inflated and wired in the
 * constructor so its views exist as soon as the object is built. One onClick handler serves the
 * update button, close icon, inner content box and outer root, and reports an update-button press
 * to the listener as onClick(true). The mCancelable flag decides both whether the close icon shows
 * and how the other taps behave. Key presses are consumed while the IS_UPDATE_APP preference is
 * true.
 */
package com.valdatro.zhinengjing.widget.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.global.Constants;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StringUtils;

public class UpdateVersionDialog extends SimpleDialog implements View.OnClickListener {
    public boolean mCancelable = false;
    public RelativeLayout mRoot;
    public TextView mBtUpdate, mContent;
    public ImageView mImgClose;
    public LinearLayout mChild;
    public View mView;

    public Context mContext;

    public UpdateVersionDialog(Context context) {
        super(context);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
        setContentView(view);
        mView = view;

        initView();
    }

    private void initView() {
        mBtUpdate = (TextView) mView.findViewById(R.id.bt_update_version_yes);
        mImgClose = (ImageView) mView.findViewById(R.id.img_update_close);
        mContent = (TextView) mView.findViewById(R.id.bt_update_version_content_text);
        mChild = (LinearLayout) mView.findViewById(R.id.ll_ac_update_version_child);
        mRoot = (RelativeLayout) mView.findViewById(R.id.ll_ac_update_version_root);

        // Lets long release notes scroll inside the text view.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        mBtUpdate.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mChild.setOnClickListener(this);
        mRoot.setOnClickListener(this);
    }

    public void setContent(String txt) {
        // Text that StringUtils.isEmpty rejects leaves the current content unchanged.
        if (!StringUtils.isEmpty(txt)) {
            mContent.setText(txt);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The value is kept in this field and not passed to the base dialog; true hides the close
        // icon and false shows it.
        mCancelable = cancelable;
        if (mCancelable) {
            mImgClose.setVisibility(View.GONE);
        } else {
            mImgClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // When cancelable, only the update button reacts, and taps on the root, content box or
        // close icon are ignored.
        if (mCancelable) {
            if (view == mBtUpdate) {
                if (onUpdateVersionDialogListener != null) {
                    onUpdateVersionDialogListener.onClick(true);
                }
            }
        } else {
            // When not cancelable, the update button and close icon close the dialog after any
            // listener call, a tap on the content box returns before the dismiss below, and a tap
            // on the root outside it also closes.
            if (view == mBtUpdate) {
                if (onUpdateVersionDialogListener != null) {
                    onUpdateVersionDialogListener.onClick(true);
                }
            } else if (view == mImgClose) {
                dismiss();
            } else if (view == mChild) {
                // clicks inside the content area keep the dialog open
                return;
            } else {
                dismiss();
            }

            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The preference defaults to true when unset, so back and other keys are consumed unless
        // it was stored as false.
        boolean isupdate = SharedPrefUtils.getInstance().getBooleanValue(Constants.IS_UPDATE_APP, true);
        if (isupdate)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    public OnUpdateVersionDialogListener onUpdateVersionDialogListener;

    public void setOnUpdateVersionDialogListener(OnUpdateVersionDialogListener onUpdateVersionDialogListener) {
        this.onUpdateVersionDialogListener = onUpdateVersionDialogListener;
    }

    public interface OnUpdateVersionDialogListener {
        void onClick(boolean b);
    }
}
