/*
 * A static guide screen. BaseActivity inflates the layout given by initContentView, and initView
 * sets a white status bar with light-mode icons and a toolbar titled 操作指南.
 */
package com.valdatro.zhinengjing.view.sidebar;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.view.BaseActivity;

/**
 * 操作指南
 */
public class OperationGuideActivity extends BaseActivity {

    @Override
    protected int initContentView() {
        return R.layout.activity_operation_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        setToolbar("操作指南", 1);
    }
}
