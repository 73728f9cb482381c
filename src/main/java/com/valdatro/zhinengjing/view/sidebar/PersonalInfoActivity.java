/*
 * Edits a user's profile (gender, nickname, height, birthday) and shows the stored phone number.
 * initView reads the "fromType" extra, plus the phone and height kept in SharedPrefUtils, to
 * choose between loading an existing profile from the server and starting a blank one with the
 * submit button disabled. A load goes getData → mPresenter.getInfo → onGetInfo, which fills the
 * fields and copies them into the nickname/birthday/height snapshot. Three text watchers enable
 * submit only while all three fields are non-empty. Submit either adds a member through
 * accountsPresenter (from SwitchMemberActivity) or changes the current user's info through
 * mPresenter, with answers arriving in onAddAccounts or onChangeInfo; leaving with fields that
 * differ from the snapshot asks first.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenter.AccountsPresenter;
import com.valdatro.zhinengjing.network.presenter.ChangeInfoPresenter;
import com.valdatro.zhinengjing.network.presenterimpl.AccountsImpl;
import com.valdatro.zhinengjing.network.presenterimpl.ChangeInfoImpl;
import com.valdatro.zhinengjing.network.viewinterface.AccountsView;
import com.valdatro.zhinengjing.network.viewinterface.ChangeInfoView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.widget.dialog.CustomDialog;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:个人信息界面
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, ChangeInfoView, AccountsView {

    /**
     * Top section, hidden in initView whenever an existing profile is loaded from the server.
     */
    @BindView(R.id.ll_info_top)
    LinearLayout llInfoTop;
    @BindView(R.id.ll_female)
    LinearLayout llFemale;
    @BindView(R.id.img_avatar_female)
    ImageView imgAvatarFemale;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.ll_male)
    LinearLayout llMale;
    @BindView(R.id.img_avatar_male)
    ImageView imgAvatarMale;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_change_phone)
    LinearLayout llChangePhone;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Phone row, hidden when the caller is SwitchMemberActivity or when MainActivity opens this
     * screen with no stored phone.
     */
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;

    /**
     * Default, earliest and latest dates for the birthday picker; initTimeDialog sets all three
     * before building pvTime.
     */
    Calendar selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    private OptionsPickerView pvOptions;
    /**
     * Height choices as plain numeric strings, "81" to "240"; picker index i maps to height 81 +
     * i.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * "male" or "female", sent to the server exactly as stored; null until the user taps a gender
     * or onGetInfo fills it.
     */
    private String gender;
    private QNBleApi mQNBleApi;

    /**
     * Snapshot of the values last loaded from the server, compared against the displayed text to
     * detect edits. For a blank profile all three stay "", so any entered value counts as a
     * change. height keeps the "cm" suffix because it is copied from tvHeight's text.
     */
    private String nickname = "", height = "", birthday = "";
    private TimePickerView pvTime;
    private CustomDialog mCustomDialog;
    private CustomDialog genderCustomDialog;
    private CustomDialog heightDialog;
    private ChangeInfoPresenter mPresenter;
    private AccountsPresenter accountsPresenter;
    /**
     * Simple name of the opening screen, passed as the "fromType" extra; it picks the setup branch
     * in initView and the submit target in onClick.
     */
    private String fromType;

    /**
     * True for profiles being created; submit then asks the user to confirm the gender choice
     * first, because onGetInfo later hides the gender that was not chosen.
     */
    private boolean genderDialog = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView() {
        super.initView();

        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.statusBarLightMode(this);

        mQNBleApi = QNBleApi.getInstance(this);
        fromType = getIntent().getStringExtra("fromType");
        mPresenter = new ChangeInfoImpl(this);
        accountsPresenter = new AccountsImpl(this);

        // Opened from MainActivity with no stored phone: phone row and top section are hidden and
        // the existing profile is fetched.
        if ("MainActivity".equals(fromType) && StringUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("phone", ""))) {
            setToolbar("我的资料", 1);
            rlPhone.setVisibility(View.GONE);
            llInfoTop.setVisibility(View.GONE);
            genderDialog = false;
            getData();
        } else if ("MainActivity".equals(fromType) && !StringUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("phone", ""))) {
            if (!StringUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("height", ""))) {
                setToolbar("我的资料", 1);
                llInfoTop.setVisibility(View.GONE);
                genderDialog = false;
                getData();
            } else {
                setToolbar("", 1);
                changeButtonStyle(false);
                genderDialog = true;
            }
            tvPhone.setText(SharedPrefUtils.getInstance().getStringValue("phone", ""));
        } else if ("SwitchMemberActivity".equals(fromType)) {
            setToolbar("", 1);
            changeButtonStyle(false);
            rlPhone.setVisibility(View.GONE);
            genderDialog = true;


        } else if ("MeasureResultActivity".equals(fromType)) {
            setToolbar("", 1);
            changeButtonStyle(false);
            genderDialog = true;
            tvPhone.setText(SharedPrefUtils.getInstance().getStringValue("phone", ""));
        } else if ("MeasureAnalysisActivity".equals(fromType)) {
            setToolbar("", 1);
            changeButtonStyle(false);
            genderDialog = true;
            tvPhone.setText(SharedPrefUtils.getInstance().getStringValue("phone", ""));
        }


        // Both pickers must exist before onClick can handle taps on tvHeight and tvCalendar,
        // because it calls pvOptions.show() and pvTime.show() directly.
        initEvent();
        initTimeDialog();
        initOptionPicker();

        setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes directly only when all three fields still match the snapshot. Example: a
                // blank profile has snapshot "" everywhere, so typing nickname "Amy" makes the
                // nickname test fail and the exit dialog appears.
                if (height.equals(TextUtils.isEmpty(tvHeight.getText().toString()) ? "" : tvHeight.getText().toString()) &&
                        birthday.equals(TextUtils.isEmpty(tvCalendar.getText().toString()) ? "" : tvCalendar.getText().toString()) &&
                        nickname.equals(TextUtils.isEmpty(etNickname.getText().toString()) ? "" : etNickname.getText().toString())) {
                    finish();
                } else {
                    showDialog();
                }
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChangePhoneActivity stores the new phone; it is shown when this screen comes back.
        tvPhone.setText(SharedPrefUtils.getInstance().getStringValue("phone", ""));
    }

    //联网请求
    private void getData() {
        // The progress dialog opened here is closed in onGetInfo, on both the null and the success
        // path.
        startProgressDialog();
        mPresenter.getInfo();
    }

    private void initEvent() {
        llFemale.setOnClickListener(this);
        llMale.setOnClickListener(this);
        tvCalendar.setOnClickListener(this);
        llChangePhone.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvHeight.setOnClickListener(this);

        // The three watchers share one rule: the changed field plus the other two must all be
        // non-empty for submit to be enabled. Text set by the pickers or by onGetInfo fires them
        // as well, not only typing.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the nickname disables submit again even after it was enabled.
                if (!TextUtils.isEmpty(s.toString()) &&
                        !TextUtils.isEmpty(tvHeight.getText().toString()) &&
                        !TextUtils.isEmpty(tvCalendar.getText().toString())) {
                    changeButtonStyle(true);
                } else {
                    changeButtonStyle(false);
                }
            }
        });

        tvCalendar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) &&
                        !TextUtils.isEmpty(tvHeight.getText().toString()) &&
                        !TextUtils.isEmpty(etNickname.getText().toString())) {
                    changeButtonStyle(true);
                } else {
                    changeButtonStyle(false);
                }
            }
        });

        tvHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) &&
                        !TextUtils.isEmpty(etNickname.getText().toString()) &&
                        !TextUtils.isEmpty(tvCalendar.getText().toString())) {
                    changeButtonStyle(true);
                } else {
                    changeButtonStyle(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one burst of taps cannot open a picker twice or send
        // the same request twice.
        if (StringUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_female:
                // changeGender only updates the images and colours; the gender string set next is
                // what gets submitted.
                changeGender(0);
                gender = "female";
                break;
            case R.id.ll_male:
                changeGender(1);
                gender = "male";
                break;
            case R.id.tv_height:
                pvOptions.show();
                // The keyboard is hidden so it does not stay over the picker that was just shown.
                hideInput(etNickname);
                break;
            case R.id.tv_calendar:
                pvTime.show();
                hideInput(etNickname);
                break;
            case R.id.ll_change_phone:
                // The new number is read back in onResume when this screen returns.
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.tv_submit: {
                // Only gender is checked explicitly here; nickname, height and birthday rely on
                // the enabled state kept by the text watchers.
                if (TextUtils.isEmpty(gender)) {
                    showToast("请选择性别");
                } else if (Double.valueOf(tvHeight.getText().toString().replace("cm", "")) < 100 || Double.valueOf(tvHeight.getText().toString().replace("cm", "")) > 200) {

                    // Reached when height is below 100 or above 200. Example: "95cm" → "95" → 95.0
                    // < 100, so the dialog reads 确认身高值为95CM？. Exactly 100 or 200 skips this
                    // dialog. Cancel just closes it and nothing is sent.
                    heightDialog = new CustomDialog(mContext, R.style.MyDialog);
                    heightDialog.show();
                    heightDialog.showTitle(false).setContent("确认身高值为" + tvHeight.getText().toString().replace("cm", "") + "CM？").setLeftText("取消").
                            setRightText("确定").cancelable(false).setContentCenter();
                    heightDialog.setClickListener(new CustomDialog.ClickListener() {
                        @Override
                        public void left() {
                            heightDialog.dismiss();
                        }

                        @Override
                        public void right() {
                            heightDialog.dismiss();
                            // After the height is confirmed, the same steps as the in-range path
                            // follow: gender confirmation for new profiles, then the request.
                            if (genderDialog) {
                                genderCustomDialog = new CustomDialog(mContext, R.style.MyDialog);
                                genderCustomDialog.show();
                                genderCustomDialog.showTitle(false).setContent("性别选择后将无法修改，是否确定？").setLeftText("取消").
                                        setRightText("确定").cancelable(false).setContentCenter();
                                genderCustomDialog.setClickListener(new CustomDialog.ClickListener() {
                                    @Override
                                    public void left() {
                                        genderCustomDialog.dismiss();
                                    }

                                    @Override
                                    public void right() {
                                        genderCustomDialog.dismiss();
                                        startProgressDialog();
                                        // From SwitchMemberActivity a new member account is
                                        // created with an empty fourth argument; every other
                                        // caller updates the current user's info. In both cases
                                        // the "yyyy-MM-dd" birthday text is turned into a
                                        // timestamp by DateTimeUtils and the "cm" suffix is
                                        // stripped from the height.
                                        if ("SwitchMemberActivity".equals(fromType)) {
                                            accountsPresenter.addAccounts(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""), gender, "",
                                                    DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"));
                                        } else {
                                            mPresenter.changeInfo(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""),
                                                    DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"), gender);
                                        }
                                    }
                                });
                            } else {
                                startProgressDialog();
                                if ("SwitchMemberActivity".equals(fromType)) {
                                    accountsPresenter.addAccounts(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""), gender, "",
                                            DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"));
                                } else {
                                    mPresenter.changeInfo(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""),
                                            DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"), gender);
                                }
                            }
                        }
                    });

                } else {
                    // Height in range: new profiles still get the gender confirmation before
                    // anything is sent.
                    if (genderDialog) {
                        genderCustomDialog = new CustomDialog(mContext, R.style.MyDialog);
                        genderCustomDialog.show();
                        genderCustomDialog.showTitle(false).setContent("性别选择后将无法修改，是否确定？").setLeftText("取消").
                                setRightText("确定").cancelable(false).setContentCenter();
                        genderCustomDialog.setClickListener(new CustomDialog.ClickListener() {
                            @Override
                            public void left() {
                                genderCustomDialog.dismiss();
                            }

                            @Override
                            public void right() {
                                genderCustomDialog.dismiss();
                                startProgressDialog();
                                if ("SwitchMemberActivity".equals(fromType)) {
                                    accountsPresenter.addAccounts(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""), gender, "",
                                            DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"));
                                } else {
                                    mPresenter.changeInfo(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""),
                                            DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"), gender);
                                }
                            }
                        });
                    } else {
                        // Existing profile with height in range: the request is sent at once, with
                        // no dialog.
                        startProgressDialog();
                        if ("SwitchMemberActivity".equals(fromType)) {
                            accountsPresenter.addAccounts(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""), gender, "",
                                    DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"));
                        } else {
                            mPresenter.changeInfo(etNickname.getText().toString(), tvHeight.getText().toString().replace("cm", ""),
                                    DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd"), gender);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * true enables submit with the active background; false disables it and turns it grey, so taps
     * on it no longer reach onClick.
     */
    private void changeButtonStyle(boolean flag) {
        if (flag) {
            tvSubmit.setEnabled(true);
            tvSubmit.setBackgroundResource(R.drawable.login_btn_bg);
        } else {
            tvSubmit.setEnabled(false);
            tvSubmit.setBackgroundResource(R.drawable.login_btn_gray);
        }
    }

    /**
     * 0 highlights female and greys male, 1 does the reverse, and any other value changes nothing.
     * It never touches the gender field.
     */
    private void changeGender(int type) {
        if (type == 0) {
            imgAvatarFemale.setImageResource(R.mipmap.icon_default_female_color);
            tvFemale.setTextColor(getResources().getColor(R.color.main_black));
            imgAvatarMale.setImageResource(R.mipmap.icon_default_avater_male);
            tvMale.setTextColor(getResources().getColor(R.color.default_color));
        } else if (type == 1) {
            imgAvatarFemale.setImageResource(R.mipmap.icon_default_avater_female);
            tvFemale.setTextColor(getResources().getColor(R.color.default_color));
            imgAvatarMale.setImageResource(R.mipmap.icon_default_male_color);
            tvMale.setTextColor(getResources().getColor(R.color.main_black));
        }
    }

    /**
     * The keyboard is hidden using the decor view's window token, so it closes for the whole
     * window whichever view has focus.
     */
    public void hideInput(View view) {
        //软件盘管理器
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //对软键盘进行隐藏
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 初始化生日选择器
     */
    private void initTimeDialog() {
        // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900 and (1992, 1, 1) below
        // is 1 February 1992, the default choice. endDate is re-set to its own year, month and
        // day, which puts the latest choice on today.
        startDate.set(1900, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        selectedDate.set(1992, 1, 1);
        // A chosen date is written to tvCalendar as "yyyy-MM-dd", which fires the birthday
        // watcher.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvCalendar.setText(DateTimeUtils.formatDateTime(date, "yyyy-MM-dd"));

            }
        })
                .setDate(selectedDate)//默认选中时间
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout has its own confirm and cancel views; this tvSubmit is
                        // a local view inside the picker and not the activity field with the same
                        // name.
                        TextView tvSubmit = v.findViewById(R.id.tv_submit);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel date to onTimeSelect, so a
                                // dismiss alone, as on cancel, leaves tvCalendar unchanged.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setContentTextSize(16)
                .setTextColorCenter(getResources().getColor(R.color.main_black))
                .setTextColorOut(getResources().getColor(R.color.color_gray9))
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();

    }

    /**
     * 初始化选择身高对话框
     */
    private void initOptionPicker() {

        // Runs from 81 up to 240 inclusive, giving 160 entries.
        for (int i = 81; i < 241; i++) {
            // 选项1
            options1Items.add("" + i);
        }

        // A chosen index becomes text such as "175cm"; onClick and the save callbacks strip the
        // "cm" again. The default index 79 set below gives 81 + 79 = 160 cm.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvHeight.setText(options1Items.get(options1) + "cm");
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = v.findViewById(R.id.tv_submit);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As in the date picker, only confirm sends the selection to
                                // onOptionsSelect; cancel just dismisses.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(16)
                .setTextColorCenter(getResources().getColor(R.color.main_black))
                .setTextColorOut(getResources().getColor(R.color.color_gray9))
                .setSelectOptions(79)
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(true)
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .isDialog(false)//是否显示为对话框样式
                .isCenterLabel(true)
                .setLabels("", "", "")
                .build();
        // The height list is attached after build(); the index-to-height mapping depends on this
        // list.
        pvOptions.setPicker(options1Items);
    }

    /**
     * Exit confirmation: "取消" keeps the screen open, "退出" closes it and drops unsaved edits.
     */
    private void showDialog() {
        mCustomDialog = new CustomDialog(mContext, R.style.MyDialog);
        mCustomDialog.show();
        mCustomDialog.showTitle(false).setContent("是否确定退出编辑？").setLeftText("取消").
                setRightText("退出").cancelable(false).setContentCenter();
        mCustomDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void left() {
                mCustomDialog.dismiss();
            }

            @Override
            public void right() {
                mCustomDialog.dismiss();
                finish();
            }
        });
    }

    //拦截返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when at least one field differs from the snapshot; in every
        // other case, and for any other key, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                (!height.equals(TextUtils.isEmpty(tvHeight.getText().toString()) ? "" : tvHeight.getText().toString()) ||
                        !birthday.equals(TextUtils.isEmpty(tvCalendar.getText().toString()) ? "" : tvCalendar.getText().toString()) ||
                        !nickname.equals(TextUtils.isEmpty(etNickname.getText().toString()) ? "" : etNickname.getText().toString()))) {
            showDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onChangeInfo(BaseBean baseBean) {
        // On success the saved values go to SharedPrefUtils, with height stripped of "cm" and
        // birthday stored as a timestamp string, then MainActivity is opened and this screen
        // closes. On null only an error is logged and the user stays on the form.
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            showToast("提交成功");
            SharedPrefUtils.getInstance().putStringValueCommit("nickname", etNickname.getText().toString());
            SharedPrefUtils.getInstance().putStringValueCommit("height", tvHeight.getText().toString().replace("cm", ""));
            SharedPrefUtils.getInstance().putStringValueCommit("gender", gender);
            SharedPrefUtils.getInstance().putStringValueCommit("birthday", String.valueOf(DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd")));
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }

    @Override
    public void onGetInfo(BaseBean<LoginBean> baseBean) {
        // Always closes the progress dialog opened in getData, even when the response is null.
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            if (baseBean.getData() != null) {
                etNickname.setText(baseBean.getData().getNickName());
                // The server birthday is parsed as a long timestamp and shown as "yyyy-MM-dd"; a
                // non-numeric value would make Long.valueOf throw.
                tvCalendar.setText(DateTimeUtils.formatDateTime(Long.valueOf(baseBean.getData().getBirthday()), "yyyy-MM-dd"));
                tvHeight.setText(baseBean.getData().getHeight() + "cm");

                // The snapshot is taken after setText, so it matches the displayed text exactly,
                // including the "cm" suffix, and the exit checks see no change until the user
                // edits.
                nickname = etNickname.getText().toString();
                birthday = tvCalendar.getText().toString();
                height = tvHeight.getText().toString();

                // Any gender other than "male", null included, is treated as female. The option
                // not chosen is hidden, so a loaded profile cannot change gender.
                if ("male".equals(baseBean.getData().getGender())) {
                    gender = "male";
                    imgAvatarMale.setImageResource(R.mipmap.icon_default_male_color);
                    tvMale.setTextColor(getResources().getColor(R.color.main_black));
                    llFemale.setVisibility(View.GONE);
                } else {
                    gender = "female";
                    imgAvatarFemale.setImageResource(R.mipmap.icon_default_female_color);
                    tvFemale.setTextColor(getResources().getColor(R.color.main_black));
                    llMale.setVisibility(View.GONE);
                }

                // Copies the loaded profile into SharedPrefUtils in the same format onChangeInfo
                // uses: height without "cm" and birthday as a timestamp string.
                SharedPrefUtils.getInstance().putStringValueCommit("nickname", etNickname.getText().toString());
                SharedPrefUtils.getInstance().putStringValueCommit("height", tvHeight.getText().toString().replace("cm", ""));
                SharedPrefUtils.getInstance().putStringValueCommit("gender", gender);
                SharedPrefUtils.getInstance().putStringValueCommit("birthday", String.valueOf(DateTimeUtils.getTimeStamp(tvCalendar.getText().toString(), "yyyy-MM-dd")));
            }
        }
    }

    /**
     * Required by AccountsView; this screen only adds accounts, so the list result is ignored.
     */
    @Override
    public void onGetAccounts(BaseBean<List<LoginBean>> baseBean) {

    }

    @Override
    public void onAddAccounts(BaseBean<LoginBean> baseBean) {
        // On success it only closes and returns to the previous screen; unlike onChangeInfo it
        // writes nothing to SharedPrefUtils and opens no other screen.
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
        } else {
            finish();
        }
    }

    /**
     * Required by AccountsView; this screen never deletes accounts.
     */
    @Override
    public void onDeleteAccounts(BaseBean baseBean) {

    }

    /**
     * Starts Bluetooth discovery through the QN SDK; the result code and message are only logged.
     */
    public void startScan() {
        mQNBleApi.startBleDeviceDiscovery(new QNResultCallback() {

            @Override
            public void onResult(int code, String msg) {
                Log.d("PersonalInfo", "code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * The steps run in a fixed order, each in the previous step's callback: stop discovery, then
     * disconnectDevice with an empty string, then startScan, so a new scan begins only after the
     * disconnect has reported back.
     */
    public void stopScan() {
        //停止搜索设备，断开设备后重新搜索
        mQNBleApi.stopBleDeviceDiscovery(new QNResultCallback() {

            @Override
            public void onResult(int code, String msg) {
                mQNBleApi.disconnectDevice("", new QNResultCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        startScan();
                    }
                });
            }
        });
    }
}
