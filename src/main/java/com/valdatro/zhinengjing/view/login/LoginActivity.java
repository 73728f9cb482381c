/*
 * Runs sign-in, either by WeChat authorization or by phone. initView opens the home screen at once
 * when a saved login flag is set. Otherwise a WeChat tap shows a progress dialog and asks the
 * Umeng SDK for the WeChat profile, and authListener passes the ids, name, avatar and gender to
 * the presenter. onWeChatLogin takes the server reply. With no phone it stores the WeChat id and
 * opens the phone screen for binding; with a phone it stores the profile, sets the flag and opens
 * the home screen. The phone button opens the phone screen directly.
 */
package com.valdatro.zhinengjing.view.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.network.presenter.WeChatLoginPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.WeChatLoginImpl;
import com.valdatro.zhinengjing.network.viewinterface.WeChatLoginView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.MainActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录界面（启动页）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, WeChatLoginView {

    private TextView tvWechatLogin;
    private TextView tvPhoneLogin;

    /**
     * Created only when the login screen stays open; authListener uses it once WeChat
     * authorization completes.
     */
    private WeChatLoginPresenter mPresenter;

    @Override
    protected int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // A stored login goes straight on to the home screen.
        if (SharedPrefUtils.getInstance().getBooleanValue("loginSuccess", false)) {
            startActivity(new Intent(this, MainActivity.class));
            // Closing here keeps the login screen off the back stack, and the return skips all
            // view and presenter setup for an activity that is going away.
            finish();
            return;
        }
        // Reached after logging out: every other screen of the logged-out user is closed.
        MyApplication.finishActivity();

        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        tvWechatLogin = findViewById(R.id.tv_wechat_login);
        tvPhoneLogin = findViewById(R.id.tv_phone_login);
        tvWechatLogin.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        // The activity, which implements WeChatLoginView, is handed to the presenter;
        // onWeChatLogin is that interface's callback.
        mPresenter = new WeChatLoginImpl(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that StringUtils.isDoubleClick reports as repeats are dropped, so a quick second
        // tap starts no second dialog or authorization.
        if (!StringUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_wechat_login:
                    // The dialog stays up through authorization and the server call. onError,
                    // onCancel or onWeChatLogin closes it; onComplete does not.
                    startProgressDialog();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    break;
                case R.id.tv_phone_login:
                    // LOGIN_TYPE tells LoginPhoneActivity which path it serves: phone here, and
                    // wechat when a WeChat account still needs a phone.
                    startActivity(new Intent(this, LoginPhoneActivity.class).putExtra("LOGIN_TYPE", "phone"));
                    break;
            }
        }
    }

    /**
     * 微信授权回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        // Nothing to do at start, because the progress dialog was already shown in onClick.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // A key missing from data reaches the presenter as null.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // WeChatLoginImpl sends its first argument as unionId and its second as openId.
            mPresenter.wechat(data.get("unionid"), data.get("openid"), data.get("name"),
                    data.get("iconurl"), data.get("gender"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // No server call follows a failed or cancelled authorization, so the dialog opened in
            // onClick is closed here.
            stopProgressDialog();
            showToast("微信登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            stopProgressDialog();
            showToast("已取消微信登录");
        }
    };

    @Override
    public void onWeChatLogin(BaseBean<LoginBean> baseBean) {
        // Closed first, so every outcome below ends the dialog, including a null reply.
        stopProgressDialog();
        // A null reply is only logged, and a reply with null data is ignored. In both cases the
        // user stays on this screen without a message.
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                // TextUtils.isEmpty treats a null phone like an empty one.
                if (TextUtils.isEmpty(baseBean.getData().getPhone())) {
                    // No phone is bound to this WeChat account yet: the phone screen binds one,
                    // sending the stored weId with the code.
                    SharedPrefUtils.getInstance().putStringValueCommit("weId", baseBean.getData().getWxId());
                    startActivity(new Intent(this, LoginPhoneActivity.class).putExtra("LOGIN_TYPE", "wechat"));
                } else {
                    // Profile values are written before loginSuccess, so the flag that initView
                    // checks is set only after all of them.
                    SharedPrefUtils.getInstance().putStringValueCommit("token", baseBean.getData().getToken());
                    SharedPrefUtils.getInstance().putStringValueCommit("userId", baseBean.getData().getUserId());
                    SharedPrefUtils.getInstance().putStringValueCommit("weId", baseBean.getData().getWxId());
                    SharedPrefUtils.getInstance().putStringValueCommit("nickname", baseBean.getData().getNickName());
                    SharedPrefUtils.getInstance().putStringValueCommit("height", baseBean.getData().getHeight());
                    SharedPrefUtils.getInstance().putStringValueCommit("gender", baseBean.getData().getGender());
                    SharedPrefUtils.getInstance().putStringValueCommit("birthday", baseBean.getData().getBirthday());
                    SharedPrefUtils.getInstance().putStringValueCommit("headImgUrl", baseBean.getData().getHeadImgUrl());
                    SharedPrefUtils.getInstance().putStringValueCommit("phone", baseBean.getData().getPhone());
                    SharedPrefUtils.getInstance().putBooleanValueCommit("loginSuccess", true);
                    startActivity(new Intent(this, MainActivity.class));
                    // finish removes the login screen, so going back from the home screen does not
                    // return here.
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also forwarded to the Umeng SDK so it sees the return from the
        // authorization it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
