package com.valdatro.zhinengjing.widget.wheelview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valdatro.zhinengjing.R;

/**
 * 滚轮对话框的基类: shows the layout given to the constructor (or to resetContent before the
 * dialog is created), dialogWidth() pixels wide, centred unless setGravity says otherwise.
 * Subclasses find their views right after super.onCreate.
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    private int mLayoutRes;
    private int mGravity = Gravity.CENTER;
    private boolean mCreated = false;

    public BaseDialog(Context context, int layoutRes) {
        super(context, R.style.MyDialog);
        mContext = context;
        mLayoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutRes);
        mCreated = true;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dialogWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = mGravity;
            window.setAttributes(params);
        }
    }

    /**
     * Width of the dialog's window in pixels, or a LayoutParams constant.
     */
    protected int dialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Replaces the layout. Before the dialog is created this picks the layout that onCreate
     * shows; afterwards the new layout is shown at once.
     */
    public void resetContent(int layoutRes) {
        mLayoutRes = layoutRes;
        if (mCreated) {
            setContentView(layoutRes);
        }
    }

    /**
     * Window animation style, such as R.style.AnimationBottomDialog.
     */
    public void setAnimation(int styleRes) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleRes);
        }
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
