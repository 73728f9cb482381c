/*
 * Shows the result of one body-composition measurement: a score dial, the weight with its change,
 * a medal and summary sentence, and fifteen tappable index rows. Data arrives one of two ways. If
 * the intent carries fresh scale data, initView saves it to the local user table and uploads it,
 * and onPostMeasure shows the server's answer. Otherwise the result is fetched by measureId, and
 * onGetMeasuresResult or a sticky ProgressBus event shows it. Every refresh goes through updateUI,
 * which rebuilds the rows and also rebuilds the share popup, so the image the user shares always
 * matches the current mainIndexBean.
 */
package com.valdatro.zhinengjing.view.measure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.db.table.UserTable;
import com.valdatro.zhinengjing.eventbus.ProgressBus;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.network.presenter.MeasuresResultPresenter;
import com.valdatro.zhinengjing.network.presenter.PostMeasurePresenter;
import com.valdatro.zhinengjing.network.presenterimpl.MeasuresResultImpl;
import com.valdatro.zhinengjing.network.presenterimpl.PostMeasureImpl;
import com.valdatro.zhinengjing.network.viewinterface.MeasuresResultView;
import com.valdatro.zhinengjing.network.viewinterface.PostMeasureView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.BitmapUtils;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.FormatNumberUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.view.BaseActivity;
import com.valdatro.zhinengjing.view.sidebar.PersonalInfoActivity;
import com.valdatro.zhinengjing.widget.DashBoardView;
import com.valdatro.zhinengjing.widget.SmallDashBoardView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测量结果
 */
public class MeasureResultActivity extends BaseActivity implements MeasuresResultView, PostMeasureView {

    @BindView(R.id.dashBoardView)
    DashBoardView dashBoardView;
    @BindView(R.id.ll_weight_root)
    LinearLayout  llWeightRoot;
    @BindView(R.id.tv_weight)
    TextView      tvWeight;
    @BindView(R.id.tv_weight_change)
    TextView      tvWeightChange;
    @BindView(R.id.img_medal)
    ImageView     imgMedal;
    @BindView(R.id.tv_desc)
    TextView      tvDesc;
    @BindView(R.id.ll_index_root)
    LinearLayout  llIndexRoot;
    @BindView(R.id.img_up_or_down)
    ImageView     imgUpOrDown;
    /**
     * Full-screen popup that asks the user to add personal info. It is built once in initView and
     * shown at most once from onWindowFocusChanged.
     */
    private PopupWindow          mInfoPopupwindow;
    private View                 mInfoView;
    @BindView(R.id.ll_bg_green_root)
    LinearLayout llBgGreenRoot;
    private double bmi    = 0, visFat = 0, bmr    = 0, muscle        = 0, protein = 0,
            bodyAge       = 0, weight = 0, bodyFat = 0, subFat        = 0, water   = 0;
    private double bone   = 0, bodyShape   = 0, lbm   = 0, muscleMass = 0, score   = 0;
    private MeasuresResultPresenter mPresenter;
    /**
     * The single data model for both the screen and the share card. It starts as an empty bean so
     * updateUI can run before any data arrives, and it is replaced whole by the intent extra or by
     * each server response.
     */
    private MainIndexBean           mainIndexBean      = new MainIndexBean();
    /**
     * Id used to fetch an existing result. An explicit "measureId" extra wins over the id inside
     * the passed bean, because it is read later in initView.
     */
    private String                  measureId;
    private List<QNScaleItemData>   mDatas             = new ArrayList<>();
    private QNScaleData             qnScaleData        = new QNScaleData();
    /**
     * Measurement values keyed by name ("weight", "bmi", ... "score"), taken from the "mDatas"
     * intent extra. They are copied both into the local UserTable row and into the upload
     * parameters.
     */
    private HashMap<String, String> map                = new HashMap<>();
    /**
     * Signature string from the scale data. It is replaced with "" when the scale data holds null,
     * so the stored row and the upload never contain the text "null".
     */
    private String                  hmac;
    public static  String SDPATH     = MyApplication.getContext().getExternalFilesDir(null) + "/jianshu/";
    /**
     * Time of the scale reading. It is sent and stored as epoch milliseconds in string form.
     */
    private Date                    measureTime;
    private PostMeasurePresenter    measurePresenter;
    /**
     * Set once the personal-info prompt has been shown, so a later focus change does not show it
     * again.
     */
    private boolean isFirst=false;
    /**
     * Shared by updateUI and initSharePopup. It is true when the weight change is zero or
     * positive, and it picks the verb 增加了 or 减轻了 in the summary sentence.
     */
    private boolean addOrReduce = false;
    /**
     * Last image captured from the share card. Each share click overwrites it.
     */
    Bitmap bitmap = null;
    private View                 shareView;
    /**
     * Rebuilt on every updateUI call. The share icon's listener always reads this field, so it
     * toggles the newest popup.
     */
    private PopupWindow          sharePopupWindow;

    @Override
    protected int initContentView() {
        return R.layout.activity_measure_result;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);
        setToolbar("测量结果", 2);
        setRightIconVisibility(View.GONE);
        // The share icon stays hidden until updateUI sees a positive score. It opens the share
        // popup, which the first updateUI call below has already created by the time the user can
        // tap it.
        setRightIconIconListener(R.mipmap.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too fast, so one tap cannot open and then close
                // the popup.
                if (StringUtils.isDoubleClick()) {
                    return;
                }
                if (sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                } else {
                    sharePopupWindow.showAtLocation(shareView, Gravity.CENTER, 0, 0);
                }
            }
        });
        // Built before updateUI and before the first focus change, both of which may touch this
        // popup.
        initInfoPopup();
        // A bean passed in by the caller is shown right away, before any network reply, so the
        // screen is not blank while data loads.
        if (getIntent().getParcelableExtra("mainIndexBean") != null) {
            mainIndexBean = getIntent().getParcelableExtra("mainIndexBean");
            measureId = mainIndexBean.getMeasureId();
        }

        // Runs before the presenters exist. It only reads mainIndexBean, so it fills the view with
        // either the passed bean or "--" and "0" placeholders.
        updateUI();
        mPresenter = new MeasuresResultImpl(this);
        measurePresenter=new PostMeasureImpl(this);
        // Checked after the bean, so an explicit id extra overrides the bean's own measureId.
        if (getIntent().getStringExtra("measureId") != null) {
            measureId = getIntent().getStringExtra("measureId");
        }
        // Fresh scale data means a new measurement. It is kept locally and uploaded, and no
        // progress dialog or fetch by id happens in this branch.
        if (getIntent().getParcelableExtra("qnScaleData") != null) {
            qnScaleData = getIntent().getParcelableExtra("qnScaleData");
            hmac = qnScaleData.getHmac() == null ? "" : qnScaleData.getHmac();
            // Unchecked cast of the serialized extra. The caller must pass a
            // HashMap<String,String> that has all fifteen value keys, or null values are copied
            // below.
            map = (HashMap) getIntent()
                    .getSerializableExtra("mDatas");
            measureTime = qnScaleData.getMeasureTime();
            // Local copy of the reading under the current userId from shared preferences.
            // onPostMeasure calls UserTableDao.delete() only once the server has returned data.
            UserTable user = new UserTable();
            user.setId(SharedPrefUtils.getInstance().getStringValue("userId", ""));
            user.setWeight(map.get("weight"));
            user.setBmi(map.get("bmi"));
            user.setBodyFat(map.get("bodyFat"));
            user.setSubFat(map.get("subFat"));
            user.setVisFat(map.get("visFat"));
            user.setWater(map.get("water"));
            user.setMuscle(map.get("muscle"));
            user.setBone(map.get("bone"));
            user.setBmr(map.get("bmr"));
            user.setBodyShape(map.get("bodyShape"));
            user.setProtein(map.get("protein"));
            user.setLbm(map.get("lbm"));
            user.setMuscleMass(map.get("muscleMass"));
            user.setBodyAge(map.get("bodyAge"));
            user.setScore(map.get("score"));
            // Epoch milliseconds as a string. measureTime comes from the scale data and must not
            // be null here.
            user.setMeasureTime(measureTime.getTime() + "");
            user.setHmac(hmac + "");
            // Its return value is unused. It is called ahead of the static add below.
            UserTableDao.getInstance(MeasureResultActivity.this);
            UserTableDao.add(user);

            // A TreeMap iterates its keys in sorted order, so postMeasure receives the same
            // seventeen parameters in a fixed alphabetical order every time.
            TreeMap<String, String> maps = new TreeMap<>();
            maps.put("weight", map.get("weight"));
            maps.put("bmi", map.get("bmi"));
            maps.put("bodyFat", map.get("bodyFat"));
            maps.put("subFat", map.get("subFat"));
            maps.put("visFat", map.get("visFat"));
            maps.put("water", map.get("water"));
            maps.put("muscle", map.get("muscle"));
            maps.put("bone", map.get("bone"));
            maps.put("bmr", map.get("bmr"));
            maps.put("bodyShape", map.get("bodyShape"));
            maps.put("protein", map.get("protein"));
            maps.put("lbm", map.get("lbm"));
            maps.put("muscleMass", map.get("muscleMass"));
            maps.put("bodyAge", map.get("bodyAge"));
            maps.put("score", map.get("score"));
            maps.put("measureTime", measureTime.getTime() + "");
            maps.put("hmac", hmac + "");
            measurePresenter.postMeasure(maps);
        }else{
            // Without scale data the result is fetched by measureId. The dialog is stopped in
            // onGetMeasuresResult or by the sticky ProgressBus event.
            startProgressDialog();
            mPresenter.getMeasuresResult(measureId);
        }


    }


    /**
     * Sticky; one left by an earlier screen is removed before registration (BaseActivity). It runs
     * on the main thread because it updates views.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainEventProgress(ProgressBus bus) {
        // The event payload is not read. The view is simply redrawn from whatever mainIndexBean
        // holds at that moment.
        stopProgressDialog();
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Renders mainIndexBean into the bound views and the fifteen index rows, then rebuilds the
     * share popup. It is safe to call repeatedly: for the intent bean, for each server reply and
     * for the sticky event. Empty fields become "0" for arithmetic and "--" for display.
     */
    private void updateUI() {
        String tempScore = "0";
        if (TextUtils.isEmpty(mainIndexBean.getScore())) {
            tempScore = "0";
        } else {
            tempScore = mainIndexBean.getScore();
        }
        // The share icon shows only for a score above zero. An empty score counts as "0", so the
        // icon stays hidden until a real score arrives.
        if (Double.valueOf(tempScore) > 0) {
            setRightIconVisibility(View.VISIBLE);
        } else {
            setRightIconVisibility(View.GONE);
        }
        String tempChangeWeight = "0";
        if (TextUtils.isEmpty(mainIndexBean.getChangeWeight())) {
            tempChangeWeight = "0";
        } else {
            tempChangeWeight = mainIndexBean.getChangeWeight();
            tempChangeWeight =FormatNumberUtils.NewFormatNumberFor2(tempChangeWeight) ;
        }
        String tempScore1 = "0";
        if (TextUtils.isEmpty(mainIndexBean.getScore())) {
            tempScore1 = "0";
        } else {
            tempScore1 = mainIndexBean.getScore();
        }
        tempScore1 =FormatNumberUtils.NewFormatNumberFor0(tempScore1) ;
        String tempDays = "0";
        if (TextUtils.isEmpty(mainIndexBean.getDays())) {
            tempDays = "0";
        } else {
            tempDays = mainIndexBean.getDays();
        }
        String tempDesc = "0";
        if (TextUtils.isEmpty(mainIndexBean.getHealthDesc())) {
            tempDesc = "0";
        } else {
            tempDesc = mainIndexBean.getHealthDesc();
        }

        // An empty score sends -1 to the dial rather than 0, which keeps "no score" apart from a
        // score of zero. A present score is first formatted by NewFormatNumberFor0 and must parse
        // as an int.
        if (!TextUtils.isEmpty(mainIndexBean.getScore())) {
            dashBoardView.setValues(Integer.valueOf(tempScore1));
        } else {
            dashBoardView.setValues(-1);
        }
        String tempWeight = "0";
        if (TextUtils.isEmpty(mainIndexBean.getWeight())) {
            tempWeight = "0";
        } else {
            tempWeight = mainIndexBean.getWeight();
        }
        tempWeight =FormatNumberUtils.NewFormatNumberFor2(tempWeight) ;
        tempWeight = tempWeight + "kg";
        // The formatted number is searched for inside the same number plus "kg", so tempIndex is
        // 0. The span end, length minus 2, leaves the unit out. For example, if the number formats
        // as "65.50", the text "65.50kg" has length 7, so the 30sp span covers positions 0 to 5
        // and "kg" keeps the normal size.
        int tempIndex = tempWeight.indexOf(
                FormatNumberUtils.NewFormatNumberFor2(TextUtils.isEmpty(mainIndexBean.getWeight())?"0":mainIndexBean.getWeight()));
        SpannableStringBuilder style = new SpannableStringBuilder(tempWeight);
        style.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 30)), tempIndex,
                tempIndex + tempWeight.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvWeight.setText(style);
        // Zero counts as a gain, so a change of 0 shows the up arrow and the verb 增加了.
        if(Double.valueOf(tempChangeWeight)>=0){
            addOrReduce=true;
            imgUpOrDown.setImageResource(R.mipmap.icon_weight_up);
        }else{
            addOrReduce=false;
            imgUpOrDown.setImageResource(R.mipmap.icon_weight_down);
        }
        String tempChangeWeight1 ="--";
        if (!TextUtils.isEmpty(mainIndexBean.getChangeWeight())) {
            // Only the magnitude is shown, because the sign is already expressed by the arrow and
            // the verb. A change of -1.2 sets the down arrow and 减轻了, and displays 1.2 after
            // formatting.
            tempChangeWeight1 =FormatNumberUtils.NewFormatNumberFor2(Math.abs(Double.valueOf(tempChangeWeight))) ;
        }else{
            tempChangeWeight1 = "--";
        }
        String tempChangeWeight2 = tempChangeWeight1 + "kg";
        // The index is again 0, so the enlarged span covers only the number and leaves the "kg"
        // suffix. When the change is empty this styled text is built but not used; the plain
        // "--kg" is shown instead.
        int tempIndex1 = tempChangeWeight2.indexOf(tempChangeWeight1);
        SpannableStringBuilder style1 = new SpannableStringBuilder(tempChangeWeight2);
        style1.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 30)), tempIndex1,
                tempIndex1 + tempChangeWeight2.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if(TextUtils.isEmpty(mainIndexBean.getChangeWeight())){
            tvWeightChange.setText("--kg");
        }else{
            tvWeightChange.setText(style1);
        }

        String addOrDecrease="增加了";
        if(addOrReduce){
            addOrDecrease="增加了";
        }else{
            addOrDecrease="减轻了";
        }
        String tempDays1 = "--";
        if (TextUtils.isEmpty(mainIndexBean.getDays())) {
            tempDays1 = "--";
        } else {
            tempDays1 = tempDays;
        }
        // Five arguments fill result_desc1: score, health description, days, verb and weight
        // change. The span lookups below rely on the formatted text containing the days value
        // followed by 天 and the change value followed by kg.
        String string = String.format(getResources().getString(R.string.result_desc1),
                TextUtils.isEmpty(mainIndexBean.getScore()) ? "--" : tempScore1,
                TextUtils.isEmpty(mainIndexBean.getHealthDesc()) ? "--" : tempDesc,
                tempDays1, addOrDecrease, tempChangeWeight1);
        // indexOf returns the first match, so the days and change values are found by searching
        // for them together with their unit. A bare number could also match the score.
        int[] index = {string.indexOf(tempDays1 + "天"), string.indexOf(tempChangeWeight1 + "kg")};
        SpannableStringBuilder style2 = new SpannableStringBuilder(string);
        // Colors and enlarges (18sp) only the days number and the change number inside the
        // sentence. The units after them keep the default style because each span ends at the
        // value's own length.
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                index[0],
                index[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                index[1], index[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style2.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 18)), index[0],
                index[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style2.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 18)), index[1],
                index[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDesc.setText(style2);
        //imgMedal
        if("金牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_gold_medal);
        }else if("银牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_silver_medal);
        }else if("铜牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_bronze_medal);
        }else if("牛牌".equals(tempDesc)){
            // The 牛牌 case swaps in result_desc2. It takes four arguments, has no
            // health-description slot and always uses the formatted score. The same span lookups
            // are repeated on the new text.
            imgMedal.setImageResource(R.mipmap.icon_come_on);
            //重置为加油模版
            String string1 = String.format(getResources().getString(R.string.result_desc2),
                    tempScore1, tempDays1, addOrDecrease, tempChangeWeight1);
            int[] index1 = {string1.indexOf(tempDays1 + "天"), string1.indexOf(tempChangeWeight1 + "kg")};
            SpannableStringBuilder style3 = new SpannableStringBuilder(string1);
            style3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                    index1[0],
                    index1[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                    index1[1], index1[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style3.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 18)), index1[0],
                    index1[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style3.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 18)), index1[1],
                    index1[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDesc.setText(style3);
        }else{
            imgMedal.setImageResource(R.mipmap.icon_gray_medal);
        }
        // Clears rows from an earlier call. Without this, each refresh would add another fifteen
        // rows.
        llIndexRoot.removeAllViews();
        // Always fifteen rows, at positions 0 to 14. switchIcon and switchText give each position
        // its icon and title, and the same position is passed to BodyCompositionActivity on click.
        for(int i=0;i<15;i++){
            final int   mPosition=i;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height= DisplayUtils.dip2px(this,60);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_measure_result, null);
            itemView.setLayoutParams(layoutParams);
            llIndexRoot.addView(itemView);
            MainIndexBean.CompositionDTOListBean  mCompositionDTOList=new MainIndexBean.CompositionDTOListBean();
            // When the server list is present it must hold at least fifteen entries, since
            // get(position) is called for every row. When it is absent, each row reads an empty
            // bean and shows "--" with the gray badge.
            if (null != mainIndexBean.getCompositionDTOList()) {
                mCompositionDTOList=mainIndexBean.getCompositionDTOList().get(mPosition);
            }
            ImageView imgIcon=itemView.findViewById(R.id.img_icon);
            TextView tvName=itemView.findViewById(R.id.tv_name);
            TextView tvScore=itemView.findViewById(R.id.tv_score);
            TextView tvDesc=itemView.findViewById(R.id.tv_desc);
            View line=itemView.findViewById(R.id.line);
            // The last row hides its divider.
            if(mPosition==14){
                line.setVisibility(View.GONE);
            }
            imgIcon.setImageResource(switchIcon(mPosition));
            tvName.setText(switchText(mPosition));
            // Row 11 (体型) shows the describe text of the first measure interval instead of a
            // numeric value. It falls back to "--" when the list is missing, empty or the text is
            // blank.
            if(mPosition==11){
                if(mCompositionDTOList.getMeasureIntervalList()!=null&&mCompositionDTOList.getMeasureIntervalList().size()>0){
                    tvScore.setText(TextUtils.isEmpty(mCompositionDTOList.getMeasureIntervalList().get(0).getDescribe())?"--":mCompositionDTOList.getMeasureIntervalList().get(0).getDescribe());
                }else{
                    tvScore.setText("--");
                }
            }else{
                tvScore.setText(TextUtils.isEmpty(mCompositionDTOList.getValue())?"--":mCompositionDTOList.getValue());
            }

            // The badge has three states. A missing descType gives a gray "--". Otherwise the
            // isException flag decides between green (normal) and orange (exception), and both
            // show the server's desc.
            if (TextUtils.isEmpty(mCompositionDTOList.getDescType())) {
                tvDesc.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
                tvDesc.setText("--");
                tvDesc.setTextColor(getResources().getColor(R.color.white));
            } else if(!mCompositionDTOList.isException()){
                tvDesc.setBackgroundResource(R.drawable.icon_index_desc_bg_green);
                tvDesc.setText(mCompositionDTOList.getDesc());
                tvDesc.setTextColor(getResources().getColor(R.color.white));
            }else {
                tvDesc.setBackgroundResource(R.drawable.icon_index_desc_bg_orange);
                tvDesc.setText(mCompositionDTOList.getDesc());
                tvDesc.setTextColor(getResources().getColor(R.color.white));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isDoubleClick()) {
                        return;
                    }
                    // Hands over the whole current bean plus the tapped position, so the detail
                    // screen shows the same data this screen just drew.
                    startActivity(new Intent(MeasureResultActivity.this, BodyCompositionActivity.class).putExtra("mainIndexBean", mainIndexBean)
                            .putExtra("position", mPosition));
                }
            });
        }
        // Rebuilt on every refresh, so the share card always reflects the bean just rendered.
        initSharePopup();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on the first focus gain after layout. isFirst is set only when the prompt is
        // actually shown, so when a height is already stored the check simply repeats on later
        // focus changes. A missing stored height triggers the personal-info prompt.
        if (hasFocus&&!isFirst) {
            if(TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("height", ""))){
                if (mInfoPopupwindow.isShowing()) {
                    mInfoPopupwindow.dismiss();
                } else {
                    mInfoPopupwindow.showAtLocation(mInfoView,
                            Gravity.CENTER, 0, 0);
                }
                isFirst=true;
            }
        }
    }

    /**
     * Maps a row position to its icon. Positions outside 0 to 14 fall back to the BMI icon. The
     * order must match switchText and the order of the server's composition list.
     */
    private int switchIcon(int position) {
        int        imgRes;
        switch (position) {
            case 0:
                imgRes = R.mipmap.icon_result_bmi;
                break;
            case 1:
                imgRes = R.mipmap.icon_result_body_fat;
                break;
            case 2:
                imgRes = R.mipmap.icon_result_gut;
                break;
            case 3:
                imgRes = R.mipmap.icon_result_metabolize;
                break;
            case 4:
                imgRes = R.mipmap.icon_result_muscle;
                break;
            case 5:
                imgRes = R.mipmap.icon_result_pixia;
                break;
            case 6:
                imgRes = R.mipmap.icon_result_body;
                break;
            case 7:
                imgRes = R.mipmap.icon_result_water;
                break;
            case 8:
                imgRes = R.mipmap.icon_result_protein;
                break;
            case 9:
                imgRes = R.mipmap.icon_result_bones;
                break;
            case 10:
                imgRes = R.mipmap.icon_result_bone;
                break;
            case 11:
                imgRes = R.mipmap.icon_result_shape;
                break;
            case 12:
                imgRes = R.mipmap.icon_result_weight_nomal;
                break;
            case 13:
                imgRes = R.mipmap.icon_result_degreasing;
                break;
            case 14:
                imgRes = R.mipmap.icon_result_fat_weight;
                break;
            default:
                imgRes = R.mipmap.icon_result_bmi;
        }
        return imgRes;
    }

    /**
     * Maps a row position to its fixed Chinese title. The entries run in the same order as
     * switchIcon, and positions outside 0 to 14 give an empty title.
     */
    private String switchText(int position) {
        String        title = "";
        switch (position) {
            case 0:
                title = "BMI";
                break;
            case 1:
                title = "体脂率";
                break;
            case 2:
                title = "内脏脂肪";
                break;
            case 3:
                title = "基础代谢率";
                break;
            case 4:
                title = "肌肉";
                break;
            case 5:
                title = "皮下脂肪";
                break;
            case 6:
                title = "身体年龄";
                break;
            case 7:
                title = "水分";
                break;
            case 8:
                title = "蛋白质";
                break;
            case 9:
                title = "骨骼肌率";
                break;
            case 10:
                title = "骨量";
                break;
            case 11:
                title = "体型";
                break;
            case 12:
                title = "正常体重";
                break;
            case 13:
                title = "去脂体重";
                break;
            case 14:
                title = "脂肪重量";
                break;
            default:
                title = "";
        }
        return title;
    }

    /**
     * Full-screen, focusable popup. A transparent background drawable is set so that touches
     * outside can dismiss it.
     */
    private void initInfoPopup() {
        mInfoView = View.inflate(this, R.layout.pop_info_personal,null);
        mInfoPopupwindow = new PopupWindow(mInfoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mInfoPopupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInfoPopupwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInfoPopupwindow.setOutsideTouchable(true);
        mInfoPopupwindow.setTouchable(true);
        ImageView imgNoAdd=mInfoView.findViewById(R.id.img_no_add);
        ImageView imgAdd=mInfoView.findViewById(R.id.img_add);
        imgNoAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoPopupwindow.dismiss();

            }
        });
        // Opens the personal-info screen tagged with this screen's name and finishes this
        // activity, so going back does not return to the result.
        imgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeasureResultActivity.this, PersonalInfoActivity.class)
                        .putExtra("fromType","MeasureResultActivity"));
                finish();

            }
        });
    }
    /**
     * Builds the share card as a smaller copy of the main screen, using 21sp and 12sp text and
     * 42dp rows in layout_pop_share. It wires cancel and the two WeChat targets. The locals
     * dashBoardView, llIndexRoot and imgMedal shadow the bound fields and refer to views inside
     * the popup, not to the main screen.
     */
    private void initSharePopup() {
        shareView = View.inflate(this, R.layout.layout_pop_share, null);
        sharePopupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setTouchable(true);
        final ScrollView view=shareView.findViewById(R.id.scrollView);
        final LinearLayout llRoot=shareView.findViewById(R.id.ll_root);
        final LinearLayout llIndexRoot=shareView.findViewById(R.id.ll_index_root);
        LinearLayout llWechat=shareView.findViewById(R.id.ll_wechat);
        LinearLayout llWechatCircle=shareView.findViewById(R.id.ll_wechat_circle);
        SmallDashBoardView dashBoardView=shareView.findViewById(R.id.dashBoardView);
        TextView desc=shareView.findViewById(R.id.tv_desc);
        TextView tvTime=shareView.findViewById(R.id.tv_time);
        TextView tvCancel=shareView.findViewById(R.id.tv_cancel);
        ImageView imgMedal=shareView.findViewById(R.id.img_medal);

        // The measure time is expected as epoch milliseconds in a string. It is formatted as
        // month, day, hour and minute, and the text view is left unchanged when the time is empty.
        if(!TextUtils.isEmpty(mainIndexBean.getMeasureTime())){
            tvTime.setText(DateTimeUtils
                    .formatDateByMill(Long.valueOf(mainIndexBean.getMeasureTime()), "MM月dd日 HH:mm"));
        }
        String tempChangeWeight = "0";
        if (TextUtils.isEmpty(mainIndexBean.getChangeWeight())) {
            tempChangeWeight = "0";
        } else {
            tempChangeWeight = mainIndexBean.getChangeWeight();
            tempChangeWeight =FormatNumberUtils.NewFormatNumberFor2(tempChangeWeight) ;
        }
        String tempScore1 = "0";
        if (TextUtils.isEmpty(mainIndexBean.getScore())) {
            tempScore1 = "0";
        } else {
            tempScore1 = mainIndexBean.getScore();
        }
        tempScore1 =FormatNumberUtils.NewFormatNumberFor0(tempScore1) ;
        String tempDays = "0";
        if (TextUtils.isEmpty(mainIndexBean.getDays())) {
            tempDays = "0";
        } else {
            tempDays = mainIndexBean.getDays();
        }
        String tempDesc = "0";
        if (TextUtils.isEmpty(mainIndexBean.getHealthDesc())) {
            tempDesc = "0";
        } else {
            tempDesc = mainIndexBean.getHealthDesc();
        }
        // Unlike the main dial, the small dial gets no -1 case. An empty score reaches it as the
        // formatted form of "0".
        dashBoardView.setValues(Integer.valueOf(tempScore1));
        String tempWeight = "0";
        if (TextUtils.isEmpty(mainIndexBean.getWeight())) {
            tempWeight = "0";
        } else {
            tempWeight = mainIndexBean.getWeight();
        }
        tempWeight =FormatNumberUtils.NewFormatNumberFor2(tempWeight) ;
        tempWeight = tempWeight + "kg";
        int tempIndex = tempWeight.indexOf(
                FormatNumberUtils.NewFormatNumberFor2(TextUtils.isEmpty(mainIndexBean.getWeight())?"0":mainIndexBean.getWeight()));
        SpannableStringBuilder style = new SpannableStringBuilder(tempWeight);
        style.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 21)), tempIndex,
                tempIndex + tempWeight.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Same sign rule as updateUI, so zero counts as a gain. This rewrites the shared
        // addOrReduce field with the same result.
        if(Float.valueOf(tempChangeWeight)>=0){
            addOrReduce=true;

        }else{
            addOrReduce=false;
        }
        String tempChangeWeight1 ="--";
        if (!TextUtils.isEmpty(mainIndexBean.getChangeWeight())) {
            tempChangeWeight1 =FormatNumberUtils.NewFormatNumberFor2(Math.abs(Double.valueOf(tempChangeWeight))) ;
        }else{
            tempChangeWeight1 = "--";
        }
        String tempChangeWeight2 = tempChangeWeight1 + "kg";
        int tempIndex1 = tempChangeWeight2.indexOf(tempChangeWeight1);
        SpannableStringBuilder style1 = new SpannableStringBuilder(tempChangeWeight2);
        style1.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 21)), tempIndex1,
                tempIndex1 + tempChangeWeight2.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        String addOrDecrease="增加了";
        if(addOrReduce){
            addOrDecrease="增加了";
        }else{
            addOrDecrease="减轻了";
        }
        String tempDays1 = "--";
        if (TextUtils.isEmpty(mainIndexBean.getDays())) {
            tempDays1 = "--";
        } else {
            tempDays1 = tempDays;
        }
        String string = String.format(getResources().getString(R.string.result_desc1),
                TextUtils.isEmpty(mainIndexBean.getScore()) ? "--" : tempScore1,
                TextUtils.isEmpty(mainIndexBean.getHealthDesc()) ? "--" : tempDesc,
                tempDays1, addOrDecrease, tempChangeWeight1);
        int[] index = {string.indexOf(tempDays1 + "天"), string.indexOf(tempChangeWeight1 + "kg")};
        SpannableStringBuilder style2 = new SpannableStringBuilder(string);
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                index[0],
                index[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                index[1], index[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style2.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 12)), index[0],
                index[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style2.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 12)), index[1],
                index[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        desc.setText(style2);
        //imgMedal
        if("金牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_gold_medal);
        }else if("银牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_silver_medal);
        }else if("铜牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_bronze_medal);
        }else if("牛牌".equals(tempDesc)){
            imgMedal.setImageResource(R.mipmap.icon_come_on);
            //重置为加油模版
            String string1 = String.format(getResources().getString(R.string.result_desc2),
                    tempScore1, tempDays1, addOrDecrease, tempChangeWeight1);
            int[] index1 = {string1.indexOf(tempDays1 + "天"), string1.indexOf(tempChangeWeight1 + "kg")};
            SpannableStringBuilder style3 = new SpannableStringBuilder(string1);
            style3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                    index1[0],
                    index1[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_status_bar)),
                    index1[1], index1[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style3.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 12)), index1[0],
                    index1[0] + tempDays1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style3.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 12)), index1[1],
                    index1[1] + tempChangeWeight1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            desc.setText(style3);
        }else{
            imgMedal.setImageResource(R.mipmap.icon_gray_medal);
        }
        // The popup layout is freshly inflated here, so clearing it removes nothing from an
        // earlier call. The loop has the same fifteen-row list precondition as updateUI.
        llIndexRoot.removeAllViews();
        for(int i=0;i<15;i++){
            final int   mPosition=i;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height= DisplayUtils.dip2px(this,42);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_measure_result_pop, null);
            itemView.setLayoutParams(layoutParams);
            llIndexRoot.addView(itemView);
            MainIndexBean.CompositionDTOListBean  mCompositionDTOList=new MainIndexBean.CompositionDTOListBean();
            if (null != mainIndexBean.getCompositionDTOList()) {
                mCompositionDTOList=mainIndexBean.getCompositionDTOList().get(mPosition);
            }
            ImageView imgIcon=itemView.findViewById(R.id.img_icon);
            TextView tvName=itemView.findViewById(R.id.tv_name);
            TextView tvScore=itemView.findViewById(R.id.tv_score);
            TextView tvDesc=itemView.findViewById(R.id.tv_desc);
            View line=itemView.findViewById(R.id.line);
            if(mPosition==14){
                line.setVisibility(View.GONE);
            }
            imgIcon.setImageResource(switchIcon(mPosition));
            tvName.setText(switchText(mPosition));
            if(mPosition==11){
                if(mCompositionDTOList.getMeasureIntervalList()!=null&&mCompositionDTOList.getMeasureIntervalList().size()>0){
                    tvScore.setText(TextUtils.isEmpty(mCompositionDTOList.getMeasureIntervalList().get(0).getDescribe())?"--":mCompositionDTOList.getMeasureIntervalList().get(0).getDescribe());
                }else{
                    tvScore.setText("--");
                }
            }else{
                tvScore.setText(TextUtils.isEmpty(mCompositionDTOList.getValue())?"--":mCompositionDTOList.getValue());
            }

            if (TextUtils.isEmpty(mCompositionDTOList.getDescType())) {
                tvDesc.setBackgroundResource(R.drawable.icon_index_desc_bg_gray);
                tvDesc.setText("--");
                tvDesc.setTextColor(getResources().getColor(R.color.white));
            } else if(!mCompositionDTOList.isException()){
                tvDesc.setBackgroundResource(R.drawable.icon_index_desc_bg_green);
                tvDesc.setText(mCompositionDTOList.getDesc());
                tvDesc.setTextColor(getResources().getColor(R.color.white));
            }else if (mCompositionDTOList.isException()) {
                tvDesc.setBackgroundResource(R.drawable.icon_index_desc_bg_orange);
                tvDesc.setText(mCompositionDTOList.getDesc());
                tvDesc.setTextColor(getResources().getColor(R.color.white));
            }
        }
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();

            }
        });
        llWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the card's root layout at its current laid-out size. This handler can
                // only run while the popup is showing, so the size is non-zero. The PNG is saved
                // as "share" and shared as a file image.
                bitmap = BitmapUtils.convertViewToBitmap(llRoot, llRoot.getWidth(), llRoot.getHeight());
                UMImage image = new UMImage(MeasureResultActivity.this, saveBitmap(bitmap,"share"));
                if (image == null) {
                    image = new UMImage(MeasureResultActivity.this, bitmap);
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The thumbnail is forced to 60 by 100 pixels whatever the aspect ratio. A
                // 1080x1800 capture gives scale factors 60/1080 ≈ 0.056 and 100/1800 ≈ 0.056. A
                // 1080x1080 capture would be stretched vertically.
                int newWidth = 60;
                int newHeight = 100;
                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                UMImage thumb =  new UMImage(MeasureResultActivity.this, newBitMap);
                image.setThumb(thumb);
                // The QUALITY compress style tells the share SDK to shrink the image by quality
                // rather than by resolution.
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(MeasureResultActivity.this).withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
            }
        });
        llWechatCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same capture, save and thumbnail steps as the WeChat chat handler. Only the
                // target platform differs, which is WeChat Moments.
                bitmap = BitmapUtils.convertViewToBitmap(llRoot, llRoot.getWidth(), llRoot.getHeight());
                UMImage image = new UMImage(MeasureResultActivity.this,  saveBitmap(bitmap,"share"));
                if (image == null) {
                    image = new UMImage(MeasureResultActivity.this, bitmap);
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int newWidth = 60;
                int newHeight = 100;
                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                UMImage thumb =  new UMImage(MeasureResultActivity.this, newBitMap);
                image.setThumb(thumb);
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(MeasureResultActivity.this).withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).share();

            }
        });
    }
    /**
     * Shared by both share targets. Every callback logs, and only an error also reaches the user,
     * as a toast showing the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            LogUtils.getInstance().info("分享开始的回调!!!");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.getInstance().info("分享成功的回调!!!");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(t.getMessage());
            LogUtils.getInstance().info("分享失败的回调!!!");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.getInstance().info("分享取消回调!!!");
        }
    };
    /**
     * ========================= 保存图片 =====================================
     * @param bm
     * @param picName
     *  名字为picName.png，如果存在就删除
     */
    public File saveBitmap(Bitmap bm, String picName) {
        Log.e("", "保存图片");

        String path = "";

        // getExternalFilesDir is given picName + ".png" as its type argument, so the returned path
        // is an entry named like "share.png" under the app's external files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = MyApplication.getContext().getExternalFilesDir(picName + ".png").getAbsolutePath();
        } else {
            path = MyApplication.getContext().getFilesDir() + File.separator + picName + ".png";
        }

        File f = new File(path);

        // mkdirs creates the path and its parents as directories, and delete then removes only the
        // last entry. The parents remain, and an old file or empty directory at the path is gone,
        // so the stream below can create a fresh file.
        if (!f.exists()) {
            f.mkdirs();
        }
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so that other apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);

        } catch (IOException e) {
            Log.e("", e.toString());
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        return f;
    }

    /**
     * Dismisses both popups so that no popup window outlives the activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mInfoPopupwindow) {
            mInfoPopupwindow.dismiss();
        }
        if (null != sharePopupWindow) {
            sharePopupWindow.dismiss();
        }
    }


    /**
     * The dialog is stopped before the null checks, so it also closes on an empty reply. A reply
     * without data leaves the current view unchanged.
     */
    @Override
    public void onGetMeasuresResult(BaseBean<MainIndexBean> baseBean) {
        stopProgressDialog();
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
            return;
        }
        if(baseBean.getData() == null){
            return;
        }
        mainIndexBean = baseBean.getData();
        updateUI();
    }

    /**
     * Reply to the upload made in initView. No dialog was started for it. Once the server returns
     * data, the screen is redrawn from it and UserTableDao.delete() is called. A null reply or
     * missing data skips both steps.
     */
    @Override
    public void onPostMeasure(BaseBean<MainIndexBean> baseBean) {

        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
            return;
        }
        if(baseBean.getData() == null){
            return;
        }
        mainIndexBean = baseBean.getData();
        updateUI();
        UserTableDao.getInstance(MeasureResultActivity.this);
        UserTableDao.delete();
    }
}
