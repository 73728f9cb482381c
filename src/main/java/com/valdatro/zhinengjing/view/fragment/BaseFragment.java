/*
 * Base for the app's fragments: it keeps the application object from
 * MyApplication.getApplication() and manages one loading dialog shared by startProgressDialog and
 * stopProgressDialog.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.widget.wheelview.dialog.LoadingProgressDialog;

public class BaseFragment extends Fragment{
    protected boolean isVisible;
    // 进度条
    public LoadingProgressDialog proDialog = null;
    protected MyApplication mMyApplication;

    public BaseFragment() {
        mMyApplication = MyApplication.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 等待框
     */
    public void startProgressDialog() {
        // The dialog is created lazily and reused; a call while it is already showing does
        // nothing.
        if (proDialog == null) {
            proDialog = LoadingProgressDialog.createDialog(getActivity());
        }
        if (!proDialog.isShowing()) {
            MyApplication.getCurrentTime();
            proDialog.setMessage("加载中");
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.show();

            // 监听返回键
            proDialog.setOnProgressKeyDownListener(new LoadingProgressDialog.OnProgressKeyDownListener() {
                @Override
                public void progressKeyDown() {
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 停止等待框
     */
    public void stopProgressDialog() {
        if (proDialog != null) {
            proDialog.dismiss();
            // Set to null so the next start builds a dialog for the current activity.
            proDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment.
        stopProgressDialog();
    }
}
