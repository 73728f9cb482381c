/*
 * Builds a centred loading dialog with createDialog and lets its message line be changed later.
 * setMessage works only once the layout is set, which createDialog does before it returns.
 */
package com.valdatro.zhinengjing.widget.wheelview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;

/**
 * 加载中对话框: a spinner with a line of text in the middle of the screen. The back key never
 * closes it by itself; it only tells the OnProgressKeyDownListener, if one is set.
 */
public class LoadingProgressDialog extends Dialog {
    private OnProgressKeyDownListener mOnProgressKeyDownListener;

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingProgressDialog createDialog(Context context) {
        // MyDialog is the theme that BaseDialog uses too.
        LoadingProgressDialog dialog = new LoadingProgressDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.x_loading_progress_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        return dialog;
    }

    public void setMessage(String message) {
        // Looks in the content set by createDialog; if the message view is not there, the call
        // does nothing.
        TextView messageView = (TextView) findViewById(R.id.loading_progress_message);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnProgressKeyDownListener != null) {
                mOnProgressKeyDownListener.progressKeyDown();
            }
            // Consuming back here keeps Dialog's default cancel from running; every other key gets
            // the normal handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnProgressKeyDownListener(OnProgressKeyDownListener listener) {
        mOnProgressKeyDownListener = listener;
    }

    public interface OnProgressKeyDownListener {
        void progressKeyDown();
    }
}
