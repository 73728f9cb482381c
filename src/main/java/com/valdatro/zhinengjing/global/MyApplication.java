/*
 * Sets up process-wide state when the app starts and exposes it through static accessors. onCreate
 * initializes the preference, RSA and address helpers, the Umeng analytics and share SDKs, Bugly
 * crash reporting, the Unicorn customer-service SDK and the QN Bluetooth SDK. It then records the
 * screen size and saves a device identifier string. The static fields it assigns, including the
 * instance, context, preference helper and window manager, stay null until onCreate has run, so
 * the getters must not be used before then. Static activity collections let screens be finished in
 * bulk, by name, by class, or down to the bottom of a stack.
 */
package com.valdatro.zhinengjing.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.RSAUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.login.LoginActivity;
import com.valdatro.zhinengjing.widget.GlideImageLoader;
import com.valdatro.zhinengjing.widget.wheelview.utils.AddressHelper;
import com.dravanex.qnble.utils.QNLogUtils;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MyApplication extends MultiDexApplication {

    private static MyApplication sMyApplication;
    private static Context sContext;

    /**
     * Weak references let an activity be collected while still listed, so get() can return null.
     * removeToTop and removeTask(int) index into this stack.
     */
    public final static Stack<WeakReference<Activity>> mActivities = new Stack<>();
    /**
     * Holds strong references that both finishActivity methods walk. Finishing an activity through
     * them does not take it out of this list.
     */
    public static List<Activity> activities = new ArrayList<>();
    /**
     * Maps a caller-chosen name to one activity. Registering a second activity under the same name
     * replaces the first, so only the latest one can be finished through destoryActivity.
     */
    private static Map<String, Activity> destoryMap = new HashMap<>();
    private final Stack<WeakReference<Activity>> activitys = new Stack<>();

    /**
     * Assigned in onCreate and returned by getSharedPrefUtils; it is null before that.
     */
    public static SharedPrefUtils sSharedPrefUtils;

    /**
     * Width and height are filled in onCreate from the default display metrics, in pixels.
     */
    public static int mWidthPixels, mHeightPixels, keyBoardHeight;
    public static String updateVersionUrl;

    /**
     * Assigned in onCreate from the window service.
     */
    public static WindowManager mWindowManager;

    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    /**
     * An unknown name does nothing. The entry stays in the map after finish(), so calling again
     * with the same name calls finish() on the same activity again.
     */
    public static void destoryActivity(String activityName) {
        if (destoryMap.get(activityName) != null) {
            destoryMap.get(activityName).finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        removeAll();
        sMyApplication = this;
        sContext = getApplicationContext();
        sSharedPrefUtils = SharedPrefUtils.getInstance();
        //初始化RSA加密工具类
        RSAUtils.init();
        AddressHelper.getInstance().initAddress();
        //初始化友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Obtains the share API instance once the analytics SDK is initialized, then registers the
        // WeChat credentials with the share platform config.
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //bugly初始化
        initBugLy();
        //七鱼客服初始化
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new GlideImageLoader(this));

        //蓝牙SDK日志设置
        QNLogUtils.setLogEnable(false);
        // Points the QN SDK at a configuration file bundled in the app assets.
        String DEBUG_FILE_PATH = "file:///android_asset/hzrc20181205.qn";
        QNBleApi mQNBleApi = QNBleApi.getInstance(this);
        mQNBleApi.initSdk("YOUR_QN_APP_ID", DEBUG_FILE_PATH, new QNResultCallback() {
            @Override
            public void onResult(final int code, final String msg) {
                // Only logs the init result code and message. Nothing later in onCreate depends on
                // this result.
                LogUtils.getInstance().info("日志======" + code + msg);
            }
        });

        // Uses the static getApplication(), which works here only because sMyApplication was set
        // earlier in this method.
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        // Although written through this, both fields are static, so every caller reads the same
        // values.
        this.mWidthPixels = metric.widthPixels;  //屏幕宽度
        this.mHeightPixels = metric.heightPixels;  //屏幕高度

        //保存手机唯一标识
        String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String serialNumber = Build.SERIAL;
        // The two strings are joined with no separator. A null part appears as the text null, as
        // Java string concatenation does.
        String uuid = ANDROID_ID + serialNumber;
        // Stored under the key UUID on every start.
        SharedPrefUtils.getInstance().putStringValueCommit("UUID", uuid);
    }

    /**
     * Returns default options with nothing customized; this object is what Unicorn.init receives.
     */
    private YSFOptions options() {
        return new YSFOptions();
    }

    /**
     * BugLy异常上报初始化
     */
    private void initBugLy() {
        // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获取当前进程名
        int pid = android.os.Process.myPid();
        String processName = getAppName(this, pid);
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crashes are reported only from the process whose name equals the package name, or when
        // the name lookup returns null. For example, a process named packageName + ":remote" gets
        // false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    /**
     * 获取MyApplication
     */
    public static MyApplication getApplication() {
        // Null until onCreate has run.
        return sMyApplication;
    }

    /**
     * 获取全局Context
     */
    public static Context getContext() {
        // The application context captured in onCreate; getChannel depends on it.
        return sContext;
    }

    /**
     * 获取Sp轻量级数据
     */
    public static SharedPrefUtils getSharedPrefUtils() {
        return sSharedPrefUtils;
    }

    /**
     * 获取当前时间戳
     */
    public static Long getCurrentTime() {
        // Returns wall-clock milliseconds since the epoch, boxed as a Long.
        return System.currentTimeMillis();
    }

    /**
     * get channel
     */
    public static String getChannel() {
        // Reads the channel through the analytics config using sContext, so onCreate must have run
        // first.
        return AnalyticsConfig.getChannel(sContext);
    }

    public void pushTask(WeakReference<Activity> task) {
    }

    public void removeTask(WeakReference<Activity> task) {
    }

    public void removeTask(int taskIndex) {
        // An index at or past the stack size is ignored. Removing a reference does not finish its
        // activity.
        if (mActivities.size() > taskIndex) {
            mActivities.remove(taskIndex);
        }
    }

    /**
     * Finishes every live activity from the top of mActivities down to index 1 and leaves the
     * bottom entry running. For a stack of four, indexes 3, 2 and 1 are finished and 0 is kept.
     */
    public void removeToTop() {

        int end = mActivities.size();
        for (int i = end - 1; i >= 1; i--) {
            // get() is null when the activity has been collected. Such entries, and ones already
            // finishing, are skipped. The stack itself is not changed.
            Activity mActivity = mActivities.get(i).get();
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    }

    public void removeAll() {
    }

    /**
     * Finishes every non-null activity in activities except LoginActivity instances, which the
     * empty branch leaves open. An empty list does nothing.
     */
    public static void finishActivity() {
        int end = activities.size();
        if (end > 0) {
            for (int i = 0; i < end; i++) {
                Activity mActivity = activities.get(i);
                if (mActivity instanceof LoginActivity) {
                } else if (mActivity != null) {
                    mActivity.finish();
                }
            }
        }
    }

    /**
     * 结束所有该类的实例
     */
    public void finishActivity(Class<?> cls) {
        int end = activities.size();
        for (int i = 0; i < end; i++) {
            Activity cur = activities.get(i);
            // Uses exact class equality, so subclasses of cls are not finished. Activities already
            // finishing are skipped.
            if (cur != null && cur.getClass().equals(cls)
                    && !cur.isFinishing()) {
                cur.finish();
            }
        }
    }

    /**
     * 根据Pid获取进程名
     */
    private static String getAppName(Application application, int pID) {
        // Walks the running app processes and returns the name of the one whose pid matches, or
        // null if none does.
        String processName = null;
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        application.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                // A failure on one entry is logged and the scan moves on to the next process.
                LogUtils.getInstance().error("BugLy获取包名失败" + e.toString());
            }
        }
        return processName;
    }
}
