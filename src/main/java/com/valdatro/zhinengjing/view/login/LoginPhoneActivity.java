/*
 * Drives a sign-in screen where the user types a phone number and a verification code. The phone
 * field's watcher strips the spaces, puts them back as 3-4-4 groups and moves the cursor. Both
 * watchers enable confirm only for an 11-digit number starting with 1 plus a code of 6 or more
 * characters. The code buttons call SmsCodePresenter and confirm calls PhoneLoginPresenter. The
 * activity is the view for both, so their results arrive in onSmsCode and onPhoneLogin. A
 * successful login stores the returned profile in SharedPrefUtils and opens MainActivity.
 */
package com.valdatro.zhinengjing.view.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenter.PhoneLoginPresenter;
import com.valdatro.zhinengjing.network.presenter.SmsCodePresenter;
import com.valdatro.zhinengjing.network.presenterimpl.PhoneLoginImpl;
import com.valdatro.zhinengjing.network.presenterimpl.SmsCodeImpl;
import com.valdatro.zhinengjing.network.viewinterface.PhoneLoginView;
import com.valdatro.zhinengjing.network.viewinterface.SmsCodeView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.AddSpaceTextWatcher;
import com.valdatro.zhinengjing.utils.CountDownButtonHelper;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.MainActivity;

/**
 * 手机号登录界面
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, PhoneLoginView,SmsCodeView {
    @BindView(R.id.edit_phone)
    EditText etPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_voice_code)
    TextView tvVoiceCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in initView with this activity as its view; it is called by the confirm button and
     * answers through onPhoneLogin.
     */
    private PhoneLoginPresenter mPresenter;

    /**
     * Serves both the SMS and voice buttons; each answer arrives in onSmsCode.
     */
    private SmsCodePresenter smsCodePresenter;

    /**
     * intentType holds the LOGIN_TYPE extra and decides the title and whether confirm sends the
     * stored weId; msgFlag is only written, as "0", when the countdown ends.
     */
    private String msgFlag, intentType;

    // 记录输入框改变前内容的长度
    private int beforeTextLength = 0;
    // 记录输入框改变后的内容长度
    private int onTextLength = 0;
    // 是否需要重新插入空格
    private boolean isChanged = false;
    // 改变后的输入内容
    private StringBuffer buffer = new StringBuffer();
    int spaceNumberA = 0;// 记录改变前的字符串中空格数量
    private int maxLenght = 13; // 设置最大文本输入长度
    /**
     * Set to the mobile type and not reassigned in this class, so insertSpace uses the 3-4-4 rule
     * and updateContext takes its setText branch.
     */
    private AddSpaceTextWatcher.SpaceType spaceType = AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType;

    private int location = 0;// 记录光标的位置
    private boolean isSetText = false;// 是否为直接设置的文本内容

    private int voiceType = 0;// 验证码发送方式 0--短信  1--语音

    @Override
    protected int initContentView() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        setToolbar("",1);
        // Only "wechat" and "phone" change the title; any other value or a missing extra keeps the
        // layout's title.
        intentType = getIntent().getStringExtra("LOGIN_TYPE");
        if("wechat".equals(intentType)) {
            tvTitle.setText("绑定手机号");
        } else if("phone".equals(intentType)) {
            tvTitle.setText("验证码登录");
        }
        mPresenter = new PhoneLoginImpl(this);
        smsCodePresenter = new SmsCodeImpl(this);

        // 13 is 11 digits plus the two spaces of the 3-4-4 format, so the filter caps a fully
        // formatted number.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, including the one caused by updateContext's setText. It
                // empties the buffer and counts the spaces in the old text, so afterTextChanged
                // can tell how many spaces the reformat added.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceNumberA = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceNumberA++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only for 11 digits starting with 1 and a code of at least 6
                // characters. A valid number with a shorter code leaves the button as it is.
                String text = s.toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() == 11) {
                        if (text.matches("^(1)[0-9]{10}$")) {
                            if(etCode.getText().toString().trim().length() >= 6) {
                                changeButtonStyle(true);
                            }
                        } else {
                            changeButtonStyle(false);
                        }
                    } else {
                        changeButtonStyle(false);
                    }
                } else {
                    changeButtonStyle(false);
                }
                onTextLength = s.length();
                // buffer now holds the new text, spaces included; afterTextChanged strips it and
                // regroups it.
                buffer.append(s.toString());
                // No reformat happens when the length is unchanged or exceeds the cap. The
                // isChanged branch catches the nested pass triggered by updateContext's setText:
                // the flag is still true then, so it is cleared and that pass skips the rebuild,
                // which stops the watcher from recursing.
                if (onTextLength == beforeTextLength || onTextLength > maxLenght || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String text = s.toString().replaceAll(" ", "");
                    // An 11-character number that fails the pattern only shows a toast; the code
                    // buttons keep their previous state.
                    if (text.length() == 11 && !text.matches("^(1)[0-9]{10}$")) {
                        showToast("手机号码输入有误");
                    } else {
                        if(text.length() == 11) {
                            // Get-code is re-enabled only while it shows its idle label, which the
                            // countdown's finish listener restores; the voice button has no such
                            // check.
                            if("获取验证码".equals(tvGetCode.getText().toString())) {
                                tvGetCode.setEnabled(true);
                            }
                            tvVoiceCode.setEnabled(true);
                            // helper stays null until the first SMS-code response, so the green
                            // style is applied here only before any countdown has started.
                            if(helper == null) {
                                tvGetCode.setTextColor(getResources().getColor(R.color.color_status_bar));
                                tvGetCode.setBackgroundResource(R.drawable.get_code_green_bg);
                            }
                            tvVoiceCode.setTextColor(getResources().getColor(R.color.color_status_bar));
                        } else {
                            // Fewer than 11 digits disables both code buttons and greys them.
                            tvGetCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            tvGetCode.setTextColor(getResources().getColor(R.color.default_clickable_color));
                            tvGetCode.setBackgroundResource(R.drawable.get_code_bg);
                            tvVoiceCode.setTextColor(getResources().getColor(R.color.color_gray9));
                        }
                    }
                } else {
                    // An empty field disables the buttons but leaves their colours as they were.
                    tvGetCode.setEnabled(false);
                    tvVoiceCode.setEnabled(false);
                }
                // 如果beforeTextChanged和afterTextChanged回调中设置文本信息会继续执行该回调
                if (isChanged) {
                    // The cursor is read before the rebuild so it can be shifted by the spaces
                    // that get added.
                    location = etPhone.getSelectionEnd();
                    int index = 0;
                    // Removes every space; index advances only when nothing was deleted, so runs
                    // of adjacent spaces are removed too.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int spaceNumberB = 0;
                    // Regroups from scratch. insertSpace may lengthen buffer, and the loop bound
                    // is re-read on each pass, so inserted spaces are stepped over. For example,
                    // 11 digits get a space at index 3 and another at index 8, giving 13
                    // characters.
                    while (index < buffer.length()) {
                        spaceNumberB = insertSpace(index, spaceNumberB);
                        index++;
                    }
                    String str = buffer.toString();
                    // The cursor shifts right by the number of new spaces. Example: typing a
                    // fourth digit after three gives "ddd d"; the old text had 0 spaces and the
                    // new one has 1, so a cursor at 4 moves to 5, after the new digit.
                    if (spaceNumberB > spaceNumberA) {
                        location += (spaceNumberB - spaceNumberA);
                        spaceNumberA = spaceNumberB;
                    }

                    if (isSetText) {// 设置文本内容后，光标放在最后
                        location = str.length();
                        isSetText = false;
                    } else if (location > str.length()) {// 超出长度时，光标放在字符串最后
                        location = str.length();
                    } else if (location < 0) {// 小于0时，光标放在字符串开始
                        location = 0;
                    }
                    // Writing the text back re-enters this watcher; the isChanged check in
                    // onTextChanged keeps that nested pass from reformatting again.
                    updateContext(s, str);
                    isChanged = false;
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String textPhone = etPhone.getText().toString().trim().replaceAll(" ", "");
                // Like the phone watcher, this one needs at least 6 code characters.
                if(!TextUtils.isEmpty(text) && s.length() >= 6) {
                    // These toasts show on each code edit of 6 or more characters while the number
                    // is empty or invalid; neither branch calls changeButtonStyle.
                    if(TextUtils.isEmpty(textPhone)) {
                        showToast("请输入手机号码");
                    } else {
                        if(!textPhone.matches("^(1)[0-9]{10}$")) {
                            showToast("手机号码输入有误");
                        } else {
                            changeButtonStyle(true);
                        }
                    }
                } else {
                    changeButtonStyle(false);
                }
            }
        });
        initEvent();
    }

    private void initEvent() {
        // Get-code stays disabled until the phone watcher sees 11 valid digits; the voice button's
        // starting state is not set here.
        tvGetCode.setEnabled(false);
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that StringUtils.isDoubleClick flags as a repeat sends no request.
        if(!StringUtils.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_get_code:// 获取短信验证码
                    progressBar.setVisibility(View.GONE);
                    // voiceType tells onSmsCode whether to start the countdown; the SMS and voice
                    // requests differ only in their third argument.
                    voiceType = 0;
                    startProgressDialog();
                    // The spaces added by the 3-4-4 formatting are removed before the number is
                    // sent.
                    String textPhoneCode = etPhone.getText().toString().trim().replaceAll(" ", "");
                    smsCodePresenter.getSmsCode(textPhoneCode, "100","100");
                    break;
                case R.id.tv_voice_code:// 获取语音验证码
                    voiceType = 1;
                    startProgressDialog();
                    String textPhoneVoice = etPhone.getText().toString().trim().replaceAll(" ", "");
                    smsCodePresenter.getSmsCode(textPhoneVoice, "100","101");
                    break;
                case R.id.tv_confirm:
                    progressBar.setVisibility(View.GONE);
                    startProgressDialog();
                    String textPhone = etPhone.getText().toString().trim().replaceAll(" ", "");
                    // A WeChat bind sends the stored weId along with the number and code; a phone
                    // login sends an empty string in its place.
                    if("wechat".equals(intentType)) {
                        mPresenter.phoneLogin(textPhone,etCode.getText().toString(),
                                SharedPrefUtils.getInstance().getStringValue("weId",""));
                    } else
                        mPresenter.phoneLogin(textPhone,etCode.getText().toString(),"");
                    break;
            }
        }

    }

    private void changeButtonStyle(boolean flag) {
        if(flag) {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.login_btn_bg);
        } else {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.login_btn_gray);
        }
    }

    private void updateContext(Editable editable, String values) {
        // The ID-card type edits the Editable in place. The phone type replaces the whole text and
        // restores the cursor, and an exception from setSelection is caught and only printed.
        if (spaceType == AddSpaceTextWatcher.SpaceType.IDCardNumberType) {
            editable.replace(0, editable.length(), values);
        } else {
            etPhone.setText(values);
            try {
                etPhone.setSelection(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入空格
     *
     * @param index:插入的下标位置
     * @param spaceNumberB:插入时记录已经插入的空格个数
     * @return 插入后已经插入的空格个数
     */
    private int insertSpace(int index, int spaceNumberB) {
        // Called once for each buffer index, in ascending order, with the running count. After an
        // insert, the character that was at index moves right and is visited next.
        switch (spaceType) {
            case defaultType: // 0
                // Groups of four: with 16 digits, spaces go in at 4, 9 and 14 (4 % 4 = 0, 9 % 8 =
                // 1, 14 % 12 = 2).
                if ((index > 3) && (index % (4 * (spaceNumberB + 1)) == spaceNumberB)) {
                    buffer.insert(index, ' ');
                    spaceNumberB++;
                }
                break;
            case bankCardNumberType:// 1
                if (index > 3 && (index % (4 * (spaceNumberB + 1)) == spaceNumberB)) {
                    buffer.insert(index, ' ');
                    spaceNumberB++;
                }
                break;
            case mobilePhoneNumberType:// 2
                // A space goes in at index 3, then at 8 because (8-3) % 4 = 1, which equals the
                // count of 1. Index 3 is visited before any index above 7, so the count is at
                // least 1 and the modulus is never taken by zero.
                if ((index == 3) || (index > 7 && ((index - 3) % (4 * spaceNumberB) == spaceNumberB))) {
                    buffer.insert(index, ' ');
                    spaceNumberB++;
                }
                break;
            case IDCardNumberType:// 3
                // Same pattern starting from index 6: spaces go in at 6, then 11 and 16.
                if ((index == 6) || (index > 10 && ((index - 6) % (4 * spaceNumberB) == spaceNumberB))) {
                    buffer.insert(index, ' ');
                    spaceNumberB++;
                }
                break;
            default:
                if ((index > 3) && (index % (4 * (spaceNumberB + 1)) == spaceNumberB)) {
                    buffer.insert(index, ' ');
                    spaceNumberB++;
                }
                break;
        }
        return spaceNumberB;
    }

    @Override
    public void onPhoneLogin(BaseBean<LoginBean> baseBean) {
        stopProgressDialog();
        // A null response only logs; the progress dialog has already been stopped above.
        if(baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            // Null data leaves the user on this screen with nothing saved.
            if(baseBean.getData() != null) {
                // Each value is committed before MainActivity starts; the weId stored here is what
                // a later WeChat bind sends from onClick.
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
            }
        }
    }

    @Override
    public void onSmsCode(BaseBean baseBean) {
        progressBar.setVisibility(View.GONE);
        stopProgressDialog();
        if(baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            // Any non-null response starts the countdown, whatever its content; a voice request
            // starts none.
            if(voiceType == 0) {
                // Once helper is assigned, the phone watcher stops re-applying the green style to
                // get-code.
                helper = new CountDownButtonHelper(tvGetCode, "", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setTextColor(getResources().getColor(R.color.color_status_bar));
                        tvGetCode.setBackgroundResource(R.drawable.get_code_green_bg);
                        tvGetCode.setEnabled(true);
                        msgFlag = "0";
                    }
                });
                helper.start();
            }
        }
    }

    /**
     * Null until the first SMS-code response and never cleared in this class, so a non-null value
     * marks that a countdown has started at least once.
     */
    private CountDownButtonHelper helper;

}
