/*
 * Shows the "mine" tab: the stored phone number, nickname, a gender-based avatar, the app version
 * and an update button, all read from shared preferences. Taps open the profile, guide, feedback
 * or member-switch screens, or view the download URL. onCreateView binds the views with
 * ButterKnife before it wires the listeners and fills the UI. onResume fills the UI again, so
 * changes made on the opened screens show on return.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.global.AppConfig;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.sidebar.FeedbackActivity;
import com.valdatro.zhinengjing.view.sidebar.OperationGuideActivity;
import com.valdatro.zhinengjing.view.sidebar.PersonalInfoActivity;
import com.valdatro.zhinengjing.view.sidebar.SwitchMemberActivity;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ButterKnife sets these fields only in onCreateView, so initEvent and updateUI must run after
     * bind.
     */
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.ll_my_info)
    LinearLayout llMyInfo;
    @BindView(R.id.ll_operation_guide)
    LinearLayout llOperationGuide;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_switch_account)
    LinearLayout llSwitchAccount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout's layout_* attributes are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, view);
        initView(view);
        initEvent();
        updateUI();
        return view;
    }

    private void initView(View view) {

    }

    private void initEvent() {
        llMyInfo.setOnClickListener(this);
        llOperationGuide.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llSwitchAccount.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    public void updateUI() {
        // The default is the running version code, so a missing "updateVersion" key compares as
        // equal and hides the button. For example, a stored 12 against a running 10 shows it,
        // while a missing key gives 10 against 10 and hides it.
        int updateVersion = SharedPrefUtils.getInstance().getIntValue("updateVersion", AppConfig.getVersionCode());
        LogUtils.getInstance().error("app最新版本号 " + updateVersion);
        LogUtils.getInstance().error("app当前版本号 " + AppConfig.getVersionCode());
        tvVersion.setText("版本号：V" + AppConfig.APP_VERSION);

        if (updateVersion > AppConfig.getVersionCode()) {//显示升级按钮
            tvUpdate.setVisibility(View.VISIBLE);
        } else {
            tvUpdate.setVisibility(View.GONE);
        }

        // Falls back to an empty string when no phone number is stored.
        tvPhone.setText(SharedPrefUtils.getInstance().getStringValue("phone", ""));

        // Gender is consulted only when a nickname exists; otherwise the placeholder text and
        // default avatar are shown whatever the gender.
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("nickname", ""))) {
            tvNickname.setText(SharedPrefUtils.getInstance().getStringValue("nickname", ""));
            // Only the exact value "female" selects the female icon; any other value, including an
            // empty one, gets the male icon.
            if ("female".equals(SharedPrefUtils.getInstance().getStringValue("gender", ""))) {
                imgAvatar.setImageResource(R.mipmap.icon_default_female_color);
            } else {
                imgAvatar.setImageResource(R.mipmap.icon_default_male_color);//男包括无性别
            }
        } else {
            tvNickname.setText("- -");
            imgAvatar.setImageResource(R.mipmap.icon_default_avater);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks for which StringUtils.isDoubleClick returns true are dropped entirely.
        if (!StringUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_my_info:
                    // Passes "MainActivity" under the "fromType" extra key.
                    startActivity(new Intent(getActivity(), PersonalInfoActivity.class).putExtra("fromType","MainActivity"));
                    break;
                case R.id.ll_operation_guide:
                    startActivity(new Intent(getActivity(), OperationGuideActivity.class));
                    break;
                case R.id.ll_feedback:
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case R.id.ll_switch_account:
                    startActivity(new Intent(getActivity(), SwitchMemberActivity.class));
                    break;
                case R.id.tv_update://跳转下载地址
                    // The URL comes from a static MyApplication field, while the button's
                    // visibility comes from preferences, so the button can show with no URL; then
                    // the tap only logs.
                    if(!StringUtils.isEmpty(MyApplication.updateVersionUrl)){
                        Uri uri = Uri.parse(MyApplication.updateVersionUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }else{
                        LogUtils.getInstance().error("点击马上升级按钮 没有跳转的url！！！");
                    }
                    break;
            }
        }
    }
}
