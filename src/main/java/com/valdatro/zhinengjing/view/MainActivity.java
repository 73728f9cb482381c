/*
 * Hosts the home screen: a bottom tab bar swaps MainFragment and MineFragment in one container,
 * while the middle tab opens a customer-service chat instead of a fragment. It also drives the
 * Bluetooth scale through the QNBleApi instance. initView saves the scan config, installs the
 * connection, data and discovery listeners, then starts scanning, and a discovered device with
 * mode id "01B9" is connected using a QNUser built from SharedPrefUtils values. Unsteady weights
 * open or close MeasuringActivity, keyed on the shared "SAVE_MEASURING" flag, and a final reading
 * goes through two chained server calls before being posted on EventBus as a CloseActivityBus. A
 * broadcast receiver reacts to Bluetooth and network changes and re-uploads a measurement row from
 * UserTableDao through the PostMeasurePresenter, whose onPostMeasure callback deletes that row.
 */
package com.valdatro.zhinengjing.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.LastMeasureBean;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.NavigationBarEntity;
import com.valdatro.zhinengjing.bean.SysConfigsBean;
import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.db.table.UserTable;
import com.valdatro.zhinengjing.eventbus.CloseActivityBus;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.global.UpdateManager;
import com.valdatro.zhinengjing.network.presenter.PostMeasurePresenter;
import com.valdatro.zhinengjing.network.presenterimpl.PostMeasureImpl;
import com.valdatro.zhinengjing.network.viewinterface.PostMeasureView;
import com.valdatro.zhinengjing.retrofit.BaseApiServer;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.retrofit.BaseSubscriber;
import com.valdatro.zhinengjing.retrofit.NetworkUtil;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.retrofit.URLs;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.utils.StatusBarUtil;
import com.valdatro.zhinengjing.utils.StringUtils;
import com.valdatro.zhinengjing.utils.ToastUtils;
import com.valdatro.zhinengjing.view.fragment.MainFragment;
import com.valdatro.zhinengjing.view.fragment.MeasuringFragment;
import com.valdatro.zhinengjing.view.fragment.MineFragment;
import com.valdatro.zhinengjing.view.measure.MeasuringActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页界面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, PostMeasureView {


    @BindView(R.id.navigation_bar)
    CommonTabLayout mNavigationBar;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.ll_ac_main_navigation_bar)
    LinearLayout llAcMainNavigationBar;

    /**
     * Request code passed to startActivityForResult when initView asks the system to enable
     * Bluetooth.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Root view of the Bluetooth popup, inflated in initBluePopup; its close image dismisses
     * mPopupwindow.
     */
    private View mView;
    private PopupWindow mPopupwindow;
    /**
     * Personal-info popup built in initInfoPopup; onDestroy dismisses it together with
     * mPopupwindow.
     */
    private PopupWindow mInfoPopupwindow;
    private View mInfoView;
    private BluetoothAdapter mBluetooth;
    /**
     * Used by onKeyDown to clear isQuit 2000 ms after the first back press.
     */
    public Handler mHandler = new Handler();

    /**
     * True only during the two seconds after a first back press; a second press inside that window
     * sends the user to the launcher.
     */
    private boolean isQuit;
    /**
     * Last device passed to connectDevice, recorded in onDeviceDiscover; stopScan disconnects this
     * device, and it is null until a matching device has been discovered.
     */
    private QNBleDevice mdevice;
    private QNBleApi mQNBleApi;
    private PostMeasurePresenter measurePresenter;
    /**
     * Mirrors the discovery state: set to true in onStartScan and back to false in onStopScan.
     */
    private boolean isScanning;
    TimePickerView pvTime;
    /**
     * Config value for "BODY_FAT_CORRECT_VALUE" kept as a string, parsed with Double.valueOf only
     * when the fat correction is applied.
     */
    String threshold;

    /**
     * Measurement row read from UserTableDao when the network becomes available; its fields are
     * copied into the upload request.
     */
    private UserTable mUserTable;


    Calendar selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    /**
     * Item list copied from qnScaleData after the fat correction, read only for logging.
     */
    private List<QNScaleItemData> mDatas = new ArrayList<>();
    /**
     * Latest reading from the scale, starting as an empty QNScaleData. The nested network
     * callbacks read this field, not their own parameter, so each post carries whatever reading is
     * stored when that callback finishes.
     */
    private QNScaleData qnScaleData = new QNScaleData();

    private FragmentManager fragmentManager;
    private MainFragment mainFragment;
    private MeasuringFragment measuringFragment;
    private MineFragment mineFragment;
    /**
     * Becomes true once the enable-Bluetooth request has been launched; the check in initView
     * skips the request while it is true.
     */
    private boolean isFront = false;
    /**
     * Index, as a string, of the last fragment tab ("0" or "2"). Tab 1 never stores itself here,
     * so after the chat opens the bar falls back to this tab; for example, from tab 2 a tap on the
     * chat tab leaves tab 2 current and MineFragment shown.
     */
    private String mNavigationTabPosition = "0";


    @Override
    protected int initContentView() {
        // Layout holding the navigation bar and the fragment_container that the tabs fill.
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();

        StatusBarUtil.setStatusBarColor(this, R.color.color_status_bar);

        // Paired with unregisterReceiver in onDestroy. The receiver calls methods on mainFragment,
        // which is assigned a few lines below in this method.
        registerReceiver(mReceiver, makeFilter());

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // On a fresh activity mainFragment is null, so the hide is skipped and the fragment is
        // added; the show branch applies only when the field is already set.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            transaction.add(R.id.fragment_container, mainFragment);
        } else {
            transaction.show(mainFragment);
        }

        transaction.commit();

        // Must run after fragmentManager is assigned above, because the tab listener begins its
        // transactions on it.
        initNavigationBar();

        // All listeners below and the scan calls elsewhere in this class go through this one
        // QNBleApi instance.
        mQNBleApi = QNBleApi.getInstance(this);
        measurePresenter = new PostMeasureImpl(this);

        initBluePopup();//蓝牙打开提示
        initInfoPopup();//是否更新个人信息提示

        // Runs before any listener is set and before startScan at the end of this method, so the
        // saved config is requested first.
        initData();//设置设备连接时间
        mBluetooth = BluetoothAdapter.getDefaultAdapter();
        // The request is launched both when the device has no adapter (null) and when Bluetooth is
        // off, and isFront keeps it from being launched again.
        if ((mBluetooth == null || !mBluetooth.isEnabled()) && !isFront) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//请求打开蓝牙
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            isFront = true;
        }
        // Among the connection callbacks only the connect-timeout error does anything: it shows a
        // toast and restarts scanning.
        initBleConnectStatus();//设置设备连接监听

        //初始化测量结果监听
        initUserData();
        //扫描设备  如果扫描到有ModeId == 01B9的 设备  就连接
        mQNBleApi.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            // Each discovered device is checked, and only mode id "01B9" leads to connectDevice,
            // with a QNUser rebuilt from stored preferences on every match. mdevice is assigned
            // right after the call, without waiting for the result callback, so stopScan can
            // disconnect it even while the connection is still pending.
            @Override
            public void onDeviceDiscover(QNBleDevice device) {
                if ("01B9".equals(device.getModeId())) {
                    mQNBleApi.connectDevice(device, createQNUser(), new QNResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            Log.d("MainActivity", "连接设备返回:" + msg);
                        }
                    });
                    mdevice = device;
                }
            }

            @Override
            public void onStartScan() {
                Log.d("MainActivity", "onStartScan");
                isScanning = true;
            }

            @Override
            public void onStopScan() {
                //扫描结束
                Log.d("MainActivity", "onStopScan");
                isScanning = false;
            }

            // A scan failure is only logged; nothing here retries, so a new scan starts only on
            // the next startScan call (resume, new intent, Bluetooth turned on, or connect
            // timeout).
            @Override
            public void onScanFail(int errorCode) {
                //扫描失败
                Log.d("MainActivity", "onScanFail:" + errorCode);
            }
        });

        // Called last so the discovery, connection and data listeners are all registered before
        // the first device can be reported.
        startScan();//开始扫描

    }

    //初始化导航栏
    private void initNavigationBar() {
        // Builds one tab entity per name; the three arrays are read with the same index, so they
        // must stay the same length and in the same order.
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        String[] tabName = {"首页", "客服", "我的"};
        int[] mIconUnSelectIds = {R.mipmap.icon_main_unselect, R.mipmap.icon_service_unselect, R.mipmap.icon_mine_unselect};
        // Tabs 0 and 2 use animation drawables as selected icons, which onTabSelect casts to
        // AnimationDrawable and starts. Tab 1 uses its unselected image in both states because it
        // never becomes the current tab.
        int[] mIconSelectIds = {R.drawable.anim_main_icon, R.mipmap.icon_service_unselect, R.drawable.anim_mine_icon};
        for (int i = 0; i < tabName.length; i++) {
            tabList.add(new NavigationBarEntity(tabName[i], mIconSelectIds[i], mIconUnSelectIds[i]));
        }
        mNavigationBar.setTabData(tabList);
        mNavigationBar.setOnTabSelectListener(new OnTabSelectListener() {
            // Hides both fragments first, then adds or shows the one for the chosen position, all
            // in one transaction committed at the end, so exactly the chosen fragment stays
            // visible.
            @Override
            public void onTabSelect(int position) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (mainFragment != null) {
                    transaction.hide(mainFragment);
                }
                if (mineFragment != null) {
                    transaction.hide(mineFragment);
                }
                switch (position) {
                    case 0:
                        mNavigationTabPosition = "" + position;
                        mNavigationBar.setCurrentTab(position);
                        // The cast relies on the selected icon of tab 0 being the anim_main_icon
                        // animation set in initNavigationBar; starting it plays the icon animation
                        // on each selection.
                        AnimationDrawable frameAnimation1 = (AnimationDrawable) mNavigationBar.getIconView(position).getDrawable();
                        frameAnimation1.start();
                        if (mainFragment == null) {
                            mainFragment = new MainFragment();
                            transaction.add(R.id.fragment_container, mainFragment);
                        } else {
                            transaction.show(mainFragment);
                        }
                        // Restores the status bar colour that tab 2 sets to transparent.
                        StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.color_status_bar);
                        break;

                    case 1://客服 ,不需要去切换 homeFragment页面
                        // The bar is reset to the stored fragment tab, and since both fragments
                        // were hidden above, that tab's fragment is shown again. When the fragment
                        // already exists, its icon is set to a static frame image instead of
                        // replaying the animation.
                        mNavigationBar.setCurrentTab(Integer.valueOf(mNavigationTabPosition));
                        if ("0".equals(mNavigationTabPosition)) {
                            if (mainFragment == null) {
                                mainFragment = new MainFragment();
                                transaction.add(R.id.fragment_container, mainFragment);
                            } else {
                                transaction.show(mainFragment);
                                mNavigationBar.getIconView(Integer.valueOf(mNavigationTabPosition)).setImageResource(R.mipmap.icon_main_anim5);
                            }
                        } else {
                            if (mineFragment == null) {
                                mineFragment = new MineFragment();
                                transaction.add(R.id.fragment_container, mineFragment);
                            } else {
                                transaction.show(mineFragment);
                                mNavigationBar.getIconView(Integer.valueOf(mNavigationTabPosition)).setImageResource(R.mipmap.icon_mine_anim5);
                                // Refreshes MineFragment whenever it is shown again, matching the
                                // same call in case 2.
                                mineFragment.updateUI();
                            }
                        }

                        // The chat user id is the stored "phone" value, and the extra data is the
                        // JSON array from userInfoData built from "nickname" and that phone value.
                        YSFUserInfo userInfo = new YSFUserInfo();
                        userInfo.userId = SharedPrefUtils.getInstance().getStringValue("phone", "");
                        userInfo.data = userInfoData(SharedPrefUtils.getInstance().getStringValue("nickname", ""), userInfo.userId).toJSONString();
                        Unicorn.setUserInfo(userInfo);

                        // Look of the chat screen: avatar, centred title, keyboard hidden on
                        // entry, and the button, link and message-bubble colours and backgrounds.
                        YSFOptions options = new YSFOptions();
                        options.uiCustomization = new UICustomization();
                        options.uiCustomization.rightAvatar = "android.resource://" + getPackageName() + "/" + R.mipmap.icon_default_avater;
                        options.uiCustomization.titleCenter = true;
                        options.uiCustomization.hideKeyboardOnEnterConsult = true;
                        options.uiCustomization.robotBtnTextColor = getResources().getColor(R.color.white);
                        options.uiCustomization.robotBtnBack = R.drawable.kf_btn_green;
                        options.uiCustomization.buttonTextColor = getResources().getColor(R.color.white);
                        options.uiCustomization.buttonBackgroundColorList = R.drawable.kf_button_color;
                        options.uiCustomization.hyperLinkColorLeft = getResources().getColor(R.color.color_status_bar);//健数小助手提示中点击可播放/链接
                        options.uiCustomization.hyperLinkColorRight = getResources().getColor(R.color.white);
                        options.uiCustomization.msgItemBackgroundLeft = R.drawable.icon_message_left_bg_selector;//健数小助手对话背景
                        options.uiCustomization.msgItemBackgroundRight = R.drawable.icon_message_right_bg_selector;//自己对话背景
                        // Options and user info are applied before openServiceActivity, so the
                        // chat opens with them on every tap of this tab.
                        Unicorn.updateOptions(options);

                        String title = "健康管家";
                        ConsultSource consultSource = new ConsultSource("", "健数", "");
                        Unicorn.openServiceActivity(MainActivity.this,/*上下文*/title,/*聊天窗口的标题*/consultSource/*咨询发起来源*/);
                        break;

                    case 2:
                        mNavigationTabPosition = "" + position;
                        mNavigationBar.setCurrentTab(position);
                        AnimationDrawable frameAnimation = (AnimationDrawable) mNavigationBar.getIconView(position).getDrawable();
                        frameAnimation.start();
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            transaction.add(R.id.fragment_container, mineFragment);
                        } else {
                            transaction.show(mineFragment);
                            mineFragment.updateUI();
                        }
                        // Tab 2 makes the status bar transparent and sets LAYOUT_FULLSCREEN so the
                        // MineFragment content is laid out behind the status bar.
                        StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.transparent);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                        break;
                }
                // Single commit for the hides and the add or show chosen above.
                transaction.commit();
            }

            // Reselecting the current tab does nothing: no transaction, no animation, no refresh.
            @Override
            public void onTabReselect(int position) {

            }

        });

    }

    //设置自定义用户资料
    private JSONArray userInfoData(final String realName, String mobilePhone) {
        // The real_name item is added only when the nickname is non-empty, while mobile_phone is
        // always added, even when empty; for example, with no nickname the array holds just the
        // mobile_phone item.
        final JSONArray array = new JSONArray();
        //真实姓名
        if (!TextUtils.isEmpty(realName)) {
            array.add(userInfoDataItem("real_name", realName, false, -1, null, null));
        }
        //手机号码
        array.add(userInfoDataItem("mobile_phone", mobilePhone, false, -1, null, null));

        return array;
    }

    /**
     * Optional fields are written only when they carry meaning: hidden only when true, index only
     * when at least 0, label and href only when non-empty. Both callers pass false, -1, null,
     * null, so each item holds only key and value, e.g. {"key":"mobile_phone","value":...}.
     */
    private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);
        if (hidden) {
            item.put("hidden", true);
        }
        if (index >= 0) {
            item.put("index", index);
        }
        if (!TextUtils.isEmpty(label)) {
            item.put("label", label);
        }
        if (!TextUtils.isEmpty(href)) {
            item.put("href", href);
        }
        return item;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the one that
        // created the activity.
        setIntent(intent);
        // Disconnects the current device and, in its callback, starts a new scan.
        stopScan();


    }

    //设备连接监听
    private void initBleConnectStatus() {
        // Only onConnectError and onScaleStateChange do anything; connecting, connected,
        // service-search and disconnect events are ignored.
        mQNBleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice device) {
                //正在连接设备

            }

            @Override
            public void onConnected(QNBleDevice device) {
                //设备连接成功
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice device) {
            }

            @Override
            public void onDisconnecting(QNBleDevice device) {
                //正在断开连接

            }

            @Override
            public void onDisconnected(QNBleDevice device) {
                //设备断开连接
            }

            @Override
            public void onConnectError(QNBleDevice device, int errorCode) {
                //连接错误
                if (errorCode == CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode()) {
                    showToast("连接设备超时");
                    startScan();
                }
            }

            @Override
            public void onScaleStateChange(QNBleDevice device, int scaleState) {
                Log.d("MainActivity", "蓝牙状态是:" + scaleState);
            }
        });
    }

    private void initUserData() {
        // Data callbacks from the scale: unsteady weights control MeasuringActivity, and final
        // readings are corrected and posted.
        mQNBleApi.setDataListener(new QNDataListener() {


            // The SAVE_MEASURING flag makes each transition happen once: the first positive weight
            // opens MeasuringActivity and sets the flag, and a later weight of zero or less
            // finishes it and clears the flag. For example, the sequence 0, 55.2, 55.6, 0 opens
            // the screen on 55.2, does nothing on 55.6 and closes it on the final 0.
            @Override
            public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
                //不稳定体重道
                Log.d("MainActivity", "体重是:" + weight);
                if (weight > 0 && !SharedPrefUtils.getInstance().getBooleanValue("SAVE_MEASURING", false)) {
                    SharedPrefUtils.getInstance().putBooleanValueCommit("SAVE_MEASURING", true);
                    startActivity(new Intent(MainActivity.this, MeasuringActivity.class));
                }
                if (weight <= 0 && SharedPrefUtils.getInstance().getBooleanValue("SAVE_MEASURING", false)) {
                    MyApplication.getApplication().finishActivity(MeasuringActivity.class);
                    SharedPrefUtils.getInstance().putBooleanValueCommit("SAVE_MEASURING", false);
                }
            }

            // Stores the reading, fetches the "BODY_FAT_CORRECT_VALUE" config, then the last
            // measure for its hmac, applies setFatThreshold and posts a CloseActivityBus. Each
            // branch of the two responses, including errors, missing data and an empty hmac, ends
            // by posting, corrected or not.
            @Override
            public void onGetScaleData(QNBleDevice device, QNScaleData data) {
                Log.d("MainActivity", "收到测量数据==" + data.getAllItem());
                qnScaleData = data;
                for (int i = 0; i < data.getAllItem().size(); i++) {
                    Log.d("MainActivity", "收到测量数据getName==" + data.getAllItem().get(i).getName());
                    Log.d("MainActivity", "收到测量数据getType==" + data.getAllItem().get(i).getType());
                    Log.d("MainActivity", "收到测量数据getValue==" + data.getAllItem().get(i).getValue());
                    Log.d("MainActivity", "收到测量数据getValueType==" + data.getAllItem().get(i).getValueType());
                }

                //获取阈值
                TreeMap<String, String> maps = new TreeMap<>();
                maps.put("key", "BODY_FAT_CORRECT_VALUE");
                RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(maps)
                        .getSysCode(URLs.SYS_CONFIGS, RetrofitManager.sMap).compose(RetrofitManager.schedulersTransformer())
                        .subscribe(new BaseSubscriber<BaseBean<List<SysConfigsBean>>>() {
                            @Override
                            public void onNext(BaseBean<List<SysConfigsBean>> baseBean) {
                                if (baseBean == null) {
                                    LogUtils.getInstance().error("上传请求baseBean为空!!！");
                                    EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                    return;
                                }

                                if (baseBean.getData() != null) {
                                    // Only the first config entry's value is used as the
                                    // threshold.
                                    threshold = baseBean.getData().get(0).getValue();

                                    // The last-measure request is sent with an empty map of its
                                    // own parameters.
                                    TreeMap<String, String> maps = new TreeMap<String, String>();
                                    RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(maps).getLastMeasure(URLs.MEASURES_LAST_MEASURE, RetrofitManager.sMap).compose(RetrofitManager.schedulersTransformer()).subscribe(new BaseSubscriber<BaseBean<LastMeasureBean>>() {
                                        @Override
                                        public void onNext(BaseBean<LastMeasureBean> baseBean) {
                                            if (baseBean == null) {
                                                LogUtils.getInstance().error("上传请求baseBean为空!!！");
                                                EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                                return;
                                            }
                                            if (baseBean.getData() != null) {
                                                // Without an hmac the correction cannot be applied,
                                                // so the uncorrected reading is posted at once.
                                                if (TextUtils.isEmpty(baseBean.getData().getHmac())) {
                                                    EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                                } else {
                                                    // The threshold string is parsed here, e.g. "1.5"
                                                    // becomes 1.5. The callback posts whatever its
                                                    // result code is, so a failed correction still posts
                                                    // the reading.
                                                    qnScaleData.setFatThreshold(baseBean.getData().getHmac(), Double.valueOf(threshold), new QNResultCallback() {
                                                        @Override
                                                        public void onResult(int code, String msg) {
                                                            // Reads the items after the correction, used here
                                                            // only for the log lines below.
                                                            mDatas = qnScaleData.getAllItem();

                                                            for (int i = 0; i < mDatas.size(); i++) {
                                                                Log.d("MainActivity", "收到纠正测量数据getName==" + mDatas.get(i).getName());
                                                                Log.d("MainActivity", "收到纠正测量数据getType==" + mDatas.get(i).getType());
                                                                Log.d("MainActivity", "收到纠正测量数据getValue==" + mDatas.get(i).getValue());
                                                                Log.d("MainActivity", "收到纠正测量数据getValueType==" + mDatas.get(i).getValueType());
                                                            }
                                                            EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                                        }
                                                    });
                                                }


                                            } else {
                                                EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                            }

                                        }

                                        // A failed last-measure request still posts the
                                        // uncorrected reading.
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                        }
                                    });
                                } else {
                                    // Without the threshold the uncorrected reading is posted.
                                    EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                                }
                            }

                            // A failed config request still posts the uncorrected reading.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                EventBus.getDefault().post(new CloseActivityBus(qnScaleData));
                            }
                        });

            }

            // Stored readings held on the scale are only logged, not uploaded or posted.
            @Override
            public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList) {
                //获取到存储数据
                Log.d("MainActivity", "收到存储数据");
            }

            // Battery level reports are received but not used.
            @Override
            public void onGetElectric(QNBleDevice device, int electric) {
                //获取到电量
            }


        });
    }


    private void initData() {
        // Reads the current config, changes three settings and saves it; the result of save is
        // only logged.
        QNConfig mQnConfig = mQNBleApi.getConfig();
        mQnConfig.setScanOutTime(0);// 设置扫描超时时间,0表示不超时
        mQnConfig.setConnectOutTime(0);//设置连接超时时间,0表示不超时
        mQnConfig.setOnlyScreenOn(false);//设置APP在后台时,是否也去扫描设备和连接设备
        mQnConfig.save(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("MainActivity", "initData:" + msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Returns early on a rapid second tap; no view is handled past this check.
        if (StringUtils.isDoubleClick()) {
            return;
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // The result code is only logged; discovered devices arrive through the listener set in
        // initView.
        mQNBleApi.startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("MainActivity", "code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * 断开设备后重新开始扫描
     */
    public void stopScan() {
        // The scan restarts in the callback whatever its result code. onResume and onNewIntent
        // both call this, so each return to this screen drops the current connection and starts a
        // new scan.
        mQNBleApi.disconnectDevice(mdevice, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                startScan();
            }
        });
    }

    /**
     * 创建QNUser
     */
    private QNUser createQNUser() {
        // Profile values come from shared preferences, with a default for each one that is empty.
        String userNo = SharedPrefUtils.getInstance().getStringValue("userId", "");
        // An empty stored height defaults to 160; a stored "175" gives 175.
        int height = Integer.valueOf(TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("height", "")) ? "160" : SharedPrefUtils.getInstance().getStringValue("height", ""));
        String strGender;
        // An empty stored gender defaults to "female"; any stored value is passed through as it
        // is.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("gender", ""))) {
            strGender = "female";
        } else {
            strGender = SharedPrefUtils.getInstance().getStringValue("gender", "");
        }
        Date date_result;
        // An empty birthday defaults to 1990-01-01.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getStringValue("birthday", ""))) {
            date_result = DateTimeUtils.parseDate("1990-01-01", "yyyy-MM-dd");
        } else {
            // The stored birthday is a millisecond timestamp string; formatting it to yyyy-MM-dd
            // and parsing it back keeps only the date and drops the time of day.
            String birthday = DateTimeUtils.formatDateTime(Long.valueOf(SharedPrefUtils.getInstance().getStringValue("birthday", "")), "yyyy-MM-dd");
            date_result = DateTimeUtils.parseDate(birthday, "yyyy-MM-dd");
        }
        int athleteType = 0;//非运动员模式
        // The user is built synchronously for the return value, while the callback only logs the
        // result message.
        QNUser qnUser = mQNBleApi.buildUser((userNo), height, strGender, date_result, athleteType, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("MainActivity", "创建用户信息返回:" + msg);
            }
        });
        return qnUser;
    }


    //蓝牙吐司
    private void initBluePopup() {
        // Full-screen, focusable popup; only its close image has a click action, which dismisses
        // it.
        mView = View.inflate(this, R.layout.pop_main_bluetooth, null);
        mPopupwindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent background drawable is set so outside touches can dismiss the popup.
        mPopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupwindow.setOutsideTouchable(true);
        mPopupwindow.setTouchable(true);
        ImageView imageView = mView.findViewById(R.id.img_close);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindow.dismiss();
            }
        });
    }

    //更新个人信息
    private void initInfoPopup() {
        // Built like the Bluetooth popup: full screen, focusable, transparent background,
        // dismissible by outside touch.
        mInfoView = View.inflate(this, R.layout.pop_info_personal, null);
        mInfoPopupwindow = new PopupWindow(mInfoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mInfoPopupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInfoPopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        mInfoPopupwindow.setOutsideTouchable(true);
        mInfoPopupwindow.setTouchable(true);
        // img_no_add dismisses the popup; img_add has an empty click handler.
        ImageView img_no_add = mInfoView.findViewById(R.id.img_no_add);
        ImageView img_add = mInfoView.findViewById(R.id.img_add);

        img_no_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoPopupwindow.dismiss();

            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 蓝牙状态广播和网络变化广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles the two actions registered in makeFilter; any other action falls through the
        // switch and does nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra gives 0, which matches neither case below.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        // STATE_ON restarts scanning and refreshes the fragment, STATE_OFF only
                        // refreshes it, and the turning-on and turning-off states are ignored.
                        case BluetoothAdapter.STATE_ON:
                            startScan();
                            mainFragment.upBluetooth();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mainFragment.upBluetooth();
                            break;
                    }
                    break;
                // Both branches refresh the fragment's network view, but only a working network
                // triggers the upload of a stored measurement.
                case ConnectivityManager.CONNECTIVITY_ACTION://网络监听
                    if (!NetworkUtil.isNetworkAvailable(MainActivity.this)) {

                        mainFragment.upNetWork();
                    } else {

                        mainFragment.upNetWork();

                        UserTableDao.getInstance(MainActivity.this);
                        // A non-null row means a measurement is stored locally; it is sent field
                        // by field, and onPostMeasure deletes the row when the server returns
                        // data.
                        if (UserTableDao.getUserTable() != null) {
                            UserTableDao.getInstance(MainActivity.this);
                            mUserTable = UserTableDao.getUserTable();

                            // Keys are the request field names, each filled from the matching
                            // UserTable getter, including measureTime and hmac.
                            TreeMap<String, String> maps = new TreeMap<String, String>();
                            maps.put("weight", mUserTable.getWeight());
                            maps.put("bmi", mUserTable.getBmi());
                            maps.put("bodyFat", mUserTable.getBodyFat());
                            maps.put("subFat", mUserTable.getSubFat());
                            maps.put("visFat", mUserTable.getVisFat());
                            maps.put("water", mUserTable.getWater());
                            maps.put("muscle", mUserTable.getMuscle());
                            maps.put("bone", mUserTable.getBone());
                            maps.put("bmr", mUserTable.getBmr());
                            maps.put("bodyShape", mUserTable.getBodyShape());
                            maps.put("protein", mUserTable.getProtein());
                            maps.put("lbm", mUserTable.getLbm());
                            maps.put("muscleMass", mUserTable.getMuscleMass());
                            maps.put("bodyAge", mUserTable.getBodyAge());
                            maps.put("score", mUserTable.getScore());
                            maps.put("measureTime", mUserTable.getMeasureTime());
                            maps.put("hmac", mUserTable.getHmac());


                            // The result comes back through onPostMeasure, which this activity
                            // implements as PostMeasureView.
                            measurePresenter.postMeasure(maps);
                        }}

                    break;


            }
        }
    };

    /**
     * 注册蓝牙状态和网络变化广播
     */
    private IntentFilter makeFilter() {
        // Covers both broadcasts that mReceiver handles: Bluetooth state changes and connectivity
        // changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both popups are dismissed so neither popup window outlives the activity.
        if (mPopupwindow != null) {
            mPopupwindow.dismiss();
        }
        if (mInfoPopupwindow != null) {
            mInfoPopupwindow.dismiss();
        }

        // Matches the registerReceiver call in initView.
        unregisterReceiver(mReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops the current connection and starts a new scan through the stopScan
        // callback.
        stopScan();
        // Clearing the flag means the next positive unsteady weight opens MeasuringActivity again,
        // even if an earlier measuring screen never saw a zero weight.
        SharedPrefUtils.getInstance().putBooleanValueCommit("SAVE_MEASURING", false);

        TreeMap<String, String> map2 = new TreeMap<>();
        // Fetches the "MEASURE_ERROR_VALUE" config on every resume.
        map2.put("key", "MEASURE_ERROR_VALUE");
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(map2).getSysCode(URLs.SYS_CONFIGS, RetrofitManager.sMap).compose(RetrofitManager.schedulersTransformer()).subscribe(new BaseSubscriber<BaseBean<List<SysConfigsBean>>>() {
            @Override
            public void onNext(BaseBean<List<SysConfigsBean>> baseBean) {

                if (baseBean == null) {
                    LogUtils.getInstance().error("上传请求baseBean为空!!！");
                    return;
                }
                if (baseBean.getData() != null) {
                    // Keeps the part of the first entry's value before its first comma and stores
                    // it under "SAVE_MEASURE_WEIGHT"; for example "3,5" stores "3".
                    String weight = baseBean.getData().get(0).getValue().substring(0, baseBean.getData().get(0).getValue().indexOf(","));
                    LogUtils.getInstance().info("double ========SAVE_MEASURE_WEIGHT" + weight);
                    LogUtils.getInstance().info("double ========SAVE_MEASURE_WEIGHT" + baseBean.getData().get(0).getValue());
                    SharedPrefUtils.getInstance().putStringValueCommit("SAVE_MEASURE_WEIGHT", weight);
                }
            }

        });

        // Refreshes the home fragment on every resume, whichever tab is showing.
        mainFragment.getData();
        // An update check runs on every resume, with "login" passed to UpdateManager.
        UpdateManager updateManager = new UpdateManager(this, "login");
        updateManager.checkUpdate();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (returns true), so the default back behaviour never finishes
        // this activity. The first press shows a toast and a press within 2000 ms opens the
        // launcher; for example, presses at 0 s and 1.5 s go to the launcher, but a second press
        // at 2.5 s only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!isQuit) {
                isQuit = true;
                ToastUtils.showToast(this, getResources().getString(R.string.exit_app));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                }, 2000);
            } else {
                // An explicit MAIN/HOME intent with NEW_TASK brings up the launcher, leaving this
                // activity in its task rather than finishing it.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostMeasure(BaseBean<MainIndexBean> baseBean) {
        // A null response is only logged, so the stored row stays.
        if (baseBean == null) {
            LogUtils.getInstance().error("请求baseBean为空!!!");
            return;
        }
        // The row is deleted only when the response carries data; otherwise it stays and is
        // uploaded again on the next connectivity broadcast with a working network.
        if (baseBean.getData() != null) {
            UserTableDao.getInstance(MainActivity.this);
            UserTableDao.delete();
        }

    }
}
