/*
 * Base screen that the app's activities build on. onCreate sets the layout id that the subclass
 * returns, resets the font configuration, binds views with ButterKnife and runs the initView hook.
 * It then clears any old progress event and subscribes to the event bus. Each instance joins the
 * shared MyApplication.activities list on create and leaves it in onDestroy, and analytics calls
 * bracket its time on screen. A progress-bus event dismisses the loading dialog, which
 * startProgressDialog creates lazily and stopProgressDialog discards; the header setters do
 * nothing while the header view fields are null.
 */
package com.valdatro.zhinengjing.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.eventbus.ProgressBus;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.ToastUtils;
import com.valdatro.zhinengjing.widget.wheelview.dialog.LoadingProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    public static ArrayList<Activity> mActivityList = new ArrayList<>();
    protected Context mContext;
    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public RelativeLayout rlRoot;
    /**
     * Created on the first start call and set back to null by stopProgressDialog, so each start
     * after a stop builds a new dialog.
     */
    public LoadingProgressDialog proDialog = null;
    public WeakReference<Activity> mTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        addActivity(this);
        // initContentView is called twice here, so it must return the same non-zero layout id both
        // times; zero fails fast with an exception.
        if(initContentView() == 0){
            throw new IllegalArgumentException("请返回一个正确的ContentView");
        }
        setContentView(initContentView());
        keepFontSize();//锁定字体大小
        // Binding comes after setContentView so ButterKnife can find the views, and subclass
        // @BindView fields are ready by the time initView runs.
        ButterKnife.bind(this);
        initView();
        // Registration follows initView, so sticky events find the views. A network error that an
        // earlier screen left behind is not this screen's.
        EventBus.getDefault().removeStickyEvent(ProgressBus.class);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // register from failing.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * Sticky; one that an earlier screen left is removed before this screen registers. It runs on
     * the main thread because it touches the dialog.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMainEventProgress(ProgressBus event){
        stopProgressDialog();
    }
    protected void initView(){}

    protected abstract int initContentView() ;
    /**
     * Type 1 gives a white bar with a black arrow and title; any other value gives the status-bar
     * colour with a white arrow and title. The layout must contain the header ids, since the
     * colouring below uses the views without null checks. The back arrow finishes the screen
     * unless a later setLeftIconListener call replaces it.
     */
    public void setToolbar(String title,int type) {
        titleView = findViewById(R.id.textHeadTitle);
        leftIcon = findViewById(R.id.imageBack);
        rightIcon = findViewById(R.id.imageRight);
        rlRoot = findViewById(R.id.layout_header);
        setTitle(title);
        setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (type == 1){
            rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
            leftIcon.setImageResource(R.mipmap.icon_back_arrow_black);
            titleView.setTextColor(getResources().getColor(R.color.main_black));
        }else {
            rlRoot.setBackgroundColor(getResources().getColor(R.color.color_status_bar));
            leftIcon.setImageResource(R.mipmap.icon_back_arrow_white);
            titleView.setTextColor(getResources().getColor(R.color.white));

        }
    }

    /**
     * A null or empty title leaves the current text in place, and nothing happens before the title
     * view has been found.
     */
    public void setTitle(String title) {
        if (null != titleView && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTextViewListener(View.OnClickListener onClickListener){
        if (titleView != null){
            titleView.setOnClickListener(onClickListener);
        }
    }

    /**
     * The drawable goes to the right of the text at its intrinsic size; setCompoundDrawables draws
     * with the bounds already set, so they are set first.
     */
    public void setTitleIcon(String title, Drawable drawable) {
        if (null != titleView && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (drawable != null && titleView != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
    }
    public void setLeftIconListener(View.OnClickListener onClickListener) {
        if (leftIcon != null) {
            leftIcon.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only the image changes; a zero id is ignored and the click listener stays as it was.
     */
    public void setLeftIconListener(int resouceId) {
        if (leftIcon != null && resouceId != 0) {
            leftIcon.setImageResource(resouceId);
        }

    }
    /**
     * Image and listener are set together, and only for a non-zero id; with zero, neither changes.
     */
    public void setRightIconIconListener(int resouceId,
                                         View.OnClickListener listener) {
        if (rightIcon != null && resouceId != 0) {
            rightIcon.setImageResource(resouceId);
            rightIcon.setOnClickListener(listener);
        }
    }
    public void setRightIconVisibility(int visibility){
        if (rightIcon != null){
            rightIcon.setVisibility(visibility);
        }
    }
    public void setLeftIconIconListener(int resouceId,
                                        View.OnClickListener listener) {
        if (leftIcon != null && resouceId != 0) {
            leftIcon.setImageResource(resouceId);
            leftIcon.setOnClickListener(listener);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer holds this destroyed screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        removeActivity(this);
    }

    /**
     * setToDefaults gives a font scale of 1, so after this update sp sizes ignore the system font
     * setting; the other configuration fields go back to their defaults as well.
     */
    private void keepFontSize() {
        Resources res = getResources();
        Configuration cfg = new Configuration();
        cfg.setToDefaults();
        res.updateConfiguration(cfg, res.getDisplayMetrics());
    }

    /**
     * Duplicates are skipped, so a screen appears in the shared list at most once.
     */
    private void addActivity(Activity activity) {
        if (null != activity && !MyApplication.activities.contains(activity)) {
            MyApplication.activities.add(activity);
        }
    }

    private void removeActivity(Activity activity) {
        if (null != activity && MyApplication.activities.contains(activity)) {
            MyApplication.activities.remove(activity);
        }
    }

    /**
     * Showing is skipped while the dialog is already up, so overlapping calls leave a single
     * dialog on screen.
     */
    public void startProgressDialog() {

        if (proDialog == null) {
            proDialog = LoadingProgressDialog.createDialog(this);

        }

        if (!proDialog.isShowing()) {
            MyApplication.getCurrentTime();
            proDialog.setMessage("加载中");
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.show();
            proDialog.setOnProgressKeyDownListener(new LoadingProgressDialog.OnProgressKeyDownListener() {
                @Override
                public void progressKeyDown() {
                    // Dismissing here keeps the instance in proDialog, so the next start shows
                    // this same dialog again.
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }

                }
            });
        }
    }
    /**
     * Same as startProgressDialog but without the key-down listener, so key presses are left to
     * the dialog's own handling.
     */
    public void startProgressDialogNoFinish() {

        if (proDialog == null) {
            proDialog = LoadingProgressDialog.createDialog(this);

        }

        if (!proDialog.isShowing()) {
            MyApplication.getCurrentTime();
            proDialog.setMessage("加载中");
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.show();
        }
    }

    /**
     * Dismissing and dropping the instance lets the next start build a fresh dialog.
     */
    public void stopProgressDialog() {
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this,msg);
    }
    /**
     * Alpha 0.4 together with the dim-behind flag darkens the window; reductionBg undoes both.
     */
    public void darkBg() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Restores full opacity and clears the dim flag that darkBg set.
     */
    public void reductionBg() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }
}
