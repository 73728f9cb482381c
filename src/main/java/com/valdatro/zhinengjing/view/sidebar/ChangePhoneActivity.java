/*
 * Lets the user change the account's phone number. The phone field regroups digits with spaces as
 * the user types, and the watchers on both fields turn the get-code, voice-code and confirm
 * buttons on or off. Clicks go to the SMS-code or change-phone presenter, whose results come back
 * through onSmsCode and onChangePhone. The phone watcher's three callbacks share buffer,
 * spaceNumberA, isChanged and location, and depend on running in the order before, on, after for
 * each edit. A successful change stores the digits under "phone" in shared preferences and closes
 * the screen.
 */
package com.valdatro.zhinengjing.view.sidebar;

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
import com.valdatro.zhinengjing.network.presenter.ChangePhonePresenter;
import com.valdatro.zhinengjing.network.presenter.SmsCodePresenter;
import com.valdatro.zhinengjing.network.presenterimpl.ChangePhoneImpl;
import com.valdatro.zhinengjing.network.presenterimpl.SmsCodeImpl;
import com.valdatro.zhinengjing.network.viewinterface.ChangePhoneView;
import com.valdatro.zhinengjing.network.viewinterface.SmsCodeView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.AddSpaceTextWatcher;
import com.valdatro.zhinengjing.utils.CountDownButtonHelper;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;

/**
 * @describe 修改手机号码
 */

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, ChangePhoneView, SmsCodeView {
    @BindView(R.id.edit_phone)
    EditText etPhone;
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
    private ChangePhonePresenter mPresenter;
    private SmsCodePresenter smsCodePresenter;
    //倒计时
    private CountDownButtonHelper helper;
    private String msgFlag,intentType;
    /**
     * beforeTextLength and onTextLength hold the field length before and after one edit; when they
     * are equal, no regrouping is done.
     */
    private int beforeTextLength = 0;
    private int onTextLength = 0;
    /**
     * isChanged is set by onTextChanged when an edit needs regrouping and is consumed by
     * afterTextChanged; it also stops the setText in updateContext from regrouping a second time.
     */
    private boolean isChanged = false;
    /**
     * buffer is cleared in beforeTextChanged, filled with the new text in onTextChanged, then
     * stripped and respaced in afterTextChanged.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * spaceNumberA is the number of spaces before the edit, compared with the count after
     * regrouping to move the cursor past newly inserted spaces.
     */
    int spaceNumberA = 0;
    /**
     * 13 is 11 digits plus the two spaces of the mobile grouping, as in "138 1234 5678"; the same
     * value is the input filter's length cap.
     */
    private int maxLenght = 13;
    private AddSpaceTextWatcher.SpaceType spaceType = AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType;
    /**
     * location is the cursor position to restore after the regrouped text is written back.
     */
    private int location = 0;
    private boolean isSetText = false;
    /**
     * voiceType is 0 for a text-code request and 1 for a voice-code request; onSmsCode reads it to
     * decide whether to start the countdown.
     */
    private int voiceType = 0;

    @Override
    protected int initContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(ChangePhoneActivity.this, R.color.white);
        StatusBarUtil.statusBarLightMode(ChangePhoneActivity.this);
        setToolbar("更换手机号", 1);
        // Both presenters take this activity as their view, so their results return through
        // onChangePhone and onSmsCode.
        mPresenter = new ChangePhoneImpl(this);
        smsCodePresenter = new SmsCodeImpl(this);
        // The cap counts spaces, so typed digits stop at 11 once the grouping spaces are in place.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Spaces are counted here, before the edit lands, so afterTextChanged can tell how
                // many the regrouping added.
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
                String text = s.toString().replaceAll(" ", "");
                // Confirm is enabled here only when the digits are 1 followed by ten digits and a
                // code of at least 6 characters is present. Any other number disables it.
                if (!TextUtils.isEmpty(text) && text.length() == 11 && text.matches("^(1)[0-9]{10}$")) {
                    String textCode = etCode.getText().toString().trim();
                    // With a valid number but a code shorter than 6, confirm keeps whatever state
                    // it had before.
                    if (textCode.length() >= 6) {
                        changeButtonStyle(true);
                    }
                } else {
                    changeButtonStyle(false);
                }
                onTextLength = s.length();
                buffer.append(s.toString());
                // Regrouping is skipped when the length did not change, when it is over 13, or
                // when this is the nested change caused by updateContext. In that last case
                // isChanged was already true, and resetting it here makes the nested
                // afterTextChanged skip regrouping.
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
                    // An 11-digit number that does not start with 1 only shows a toast; the button
                    // states are left as they were.
                    if (text.length() == 11 && !text.matches("^(1)[0-9]{10}$")) {
                        showToast("手机号码输入有误");
                    } else if (text.length() == 11) {
                        // The get-code button is re-enabled only while it shows its idle label, so
                        // a running countdown keeps it disabled until the finish listener restores
                        // that label.
                        if ("获取验证码".equals(tvGetCode.getText().toString())) {
                            tvGetCode.setEnabled(true);
                        }
                        tvVoiceCode.setEnabled(true);
                        // Once a countdown helper exists, this code no longer recolors the
                        // get-code button; the helper and its finish listener handle it.
                        if (null == helper) {
                            tvGetCode.setTextColor(getResources().getColor(R.color.color_status_bar));
                            tvGetCode.setBackgroundResource(R.drawable.get_code_green_bg);
                        }
                        tvVoiceCode.setTextColor(getResources().getColor(R.color.color_status_bar));
                    } else {
                        // Fewer than 11 digits disables and greys out both code buttons.
                        tvGetCode.setEnabled(false);
                        tvVoiceCode.setEnabled(false);
                        tvGetCode.setTextColor(getResources().getColor(R.color.default_clickable_color));
                        tvGetCode.setBackgroundResource(R.drawable.get_code_bg);
                        tvVoiceCode.setTextColor(getResources().getColor(R.color.color_gray9));
                    }
                } else {
                    tvGetCode.setEnabled(false);
                    tvVoiceCode.setEnabled(false);
                }
                if (isChanged) {
                    location = etPhone.getSelectionEnd();
                    int index = 0;
                    // Every space is removed from buffer so the grouping restarts from bare
                    // digits.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int spaceNumberB = 0;
                    // Inserting a space makes buffer longer, so the loop bound is re-read on each
                    // pass. For "13812345678", a space goes in at index 3 and then at index 8,
                    // giving "138 1234 5678" with spaceNumberB 2.
                    while (index < buffer.length()) {
                        spaceNumberB = insertSpace(index, spaceNumberB);
                        index++;
                    }
                    String str = buffer.toString();
                    // The cursor moves right by the number of added spaces. Typing a fourth digit
                    // after "138" puts selectionEnd at 4; the count goes from 0 to 1, so the
                    // cursor moves to 5, after "138 1". Removed spaces never move it left.
                    if (spaceNumberB > spaceNumberA) {
                        location += (spaceNumberB - spaceNumberA);
                        spaceNumberA = spaceNumberB;
                    }
                    // isSetText forces the cursor to the end; otherwise location is clamped to the
                    // range 0 to the new length.
                    if (isSetText) {
                        location = str.length();
                        isSetText = false;
                    } else if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // Writing the text back fires this watcher again; the check in onTextChanged
                    // ends that nested pass.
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
                // Only codes of 6 or more characters are checked against the phone. A shorter or
                // empty code disables confirm. An empty or invalid phone shows a toast and leaves
                // confirm unchanged.
                if (!TextUtils.isEmpty(text) && s.length() >= 6) {
                    if (TextUtils.isEmpty(textPhone)) {
                        showToast("请输入手机号码");
                    } else {
                        if (!textPhone.matches("^(1)[0-9]{10}$")) {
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
        // Get-code starts disabled until the phone watcher sees 11 valid digits.
        tvGetCode.setEnabled(false);
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click that StringUtils.isDoubleClick reports as a repeat is ignored.
        if (StringUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_get_code:
                // 发送验证码
                voiceType = 0;
                startProgressDialog();
                // Spaces are stripped so the presenter receives bare digits.
                String textPhoneCode = etPhone.getText().toString().trim().replaceAll(" ", "");
                smsCodePresenter.getSmsCode(textPhoneCode, "101", "100");
                break;
            case R.id.tv_voice_code:
                voiceType = 1;
                startProgressDialog();
                String textPhoneVoice = etPhone.getText().toString().trim().replaceAll(" ", "");
                // This is the same request as the text code, except the third argument is "101"
                // instead of "100".
                smsCodePresenter.getSmsCode(textPhoneVoice, "101", "101");
                break;
            case R.id.tv_confirm:
                String textPhone = etPhone.getText().toString().trim().replaceAll(" ", "");
                startProgressDialog();
                // The code is sent exactly as typed, without trimming.
                mPresenter.changePhone(textPhone, etCode.getText().toString());
                break;
            default:
                break;
        }
    }

    private void changeButtonStyle(boolean flag) {
        if (flag) {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.login_btn_bg);
        } else {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.login_btn_gray);
        }
    }

    /**
     * The ID-card type replaces the Editable in place. Other types, including mobile, call setText
     * and then restore the cursor. setSelection is wrapped because an exception there is only
     * printed.
     */
    private void updateContext(Editable editable, String str) {
        if (spaceType == AddSpaceTextWatcher.SpaceType.IDCardNumberType) {
            editable.replace(0, editable.length(), str);
        } else {
            etPhone.setText(str);
            try {
                etPhone.setSelection(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts one space into buffer at index when the rule for spaceType matches, and returns the
     * updated space count. For mobile, a space goes at index 3 and then wherever (index - 3) % (4
     * * count) equals count, which is index 8 when count is 1. For ID card, the first space is at
     * 6 and later ones follow the same pattern. All other types get a space every four characters.
     */
    private int insertSpace(int index, int spaceNumberAfter) {
        switch (spaceType) {
            case defaultType:
                if (index > 3 && index % ((spaceNumberAfter + 1) * 4) == spaceNumberAfter) {
                    buffer.insert(index, ' ');
                    spaceNumberAfter++;
                }
                break;
            case bankCardNumberType:
                if (index > 3 && index % ((spaceNumberAfter + 1) * 4) == spaceNumberAfter) {
                    buffer.insert(index, ' ');
                    spaceNumberAfter++;
                }
                break;
            case mobilePhoneNumberType:
                if (index == 3 || (index > 7 && (index - 3) % (spaceNumberAfter * 4) == spaceNumberAfter)) {
                    buffer.insert(index, ' ');
                    spaceNumberAfter++;
                }
                break;
            case IDCardNumberType:
                if (index == 6 || (index > 10 && (index - 6) % (spaceNumberAfter * 4) == spaceNumberAfter)) {
                    buffer.insert(index, ' ');
                    spaceNumberAfter++;
                }
                break;
            default:
                if (index > 3 && index % ((spaceNumberAfter + 1) * 4) == spaceNumberAfter) {
                    buffer.insert(index, ' ');
                    spaceNumberAfter++;
                }
                break;
        }
        return spaceNumberAfter;
    }

    @Override
    public void onChangePhone(BaseBean baseBean) {
        stopProgressDialog();
        // A null result is only logged; the dialog is closed and the screen stays open.
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            showToast("提交成功");
            // The number is read from the field when the response arrives, not when the request
            // was sent.
            String textPhone = etPhone.getText().toString().trim().replaceAll(" ", "");
            SharedPrefUtils.getInstance().putStringValueCommit("phone", textPhone);
            finish();
        }
    }

    @Override
    public void onSmsCode(BaseBean baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            // Voice-code requests start no countdown, so the get-code button stays usable.
            if (voiceType == 0) {
                // Assigning helper also stops afterTextChanged from recoloring the get-code
                // button.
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
}
