/*
 * A screen with three collapsible sections, each opened or closed by tapping its own header view,
 * drawn full screen under a transparent status bar. initView sets the window style first and then
 * wires each header to toggle its ExpandLayout.
 */
package com.valdatro.zhinengjing.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.widget.expand.ExpandLayout;

public class ExpandTestActivity extends BaseActivity {
    @BindView(R.id.expand1)
    ExpandLayout expand1;
    @BindView(R.id.expand2)
    ExpandLayout expand2;
    @BindView(R.id.expand3)
    ExpandLayout expand3;

    @BindView(R.id.ll_01)
    LinearLayout ll1;
    @BindView(R.id.ll_02)
    LinearLayout ll02;

    /**
     * The third header is a RelativeLayout bound from the title id, although its field name
     * follows the LinearLayout ones.
     */
    @BindView(R.id.rl_title)
    RelativeLayout ll03;
    @Override
    protected int initContentView() {
        return R.layout.activity_test_expand;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);//设置状态栏颜色
        // LAYOUT_FULLSCREEN lets content extend under the status bar, which the transparent colour
        // above leaves visible; HIDE_NAVIGATION hides the navigation bar until the user touches
        // the screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        initExpandView();
    }

    public void initExpandView() {
        // Each section is initialised with true before its header is wired to toggle it.
        expand1.initExpand(true);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpandChange(expand1);
            }
        });

        expand2.initExpand(true);
        ll02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpandChange(expand2);
            }
        });

        expand3.initExpand(true);
        ll03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpandChange(expand3);
            }
        });
    }

    private void setExpandChange(ExpandLayout expand) {
        expand.toggleExpand();
    }



}
