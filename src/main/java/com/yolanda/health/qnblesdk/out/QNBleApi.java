/*
 * Validates an app id and the host package name against an encrypted data file, then gates BLE
 * scale discovery, connection and user/device building behind that check. initSdk starts
 * QNAsyncTask, which runs loadDataAndCheck and then decodeFileData. When the file asks for it,
 * onlineCheck refreshes a cached copy from the server at most once per 30 minutes, and finishCheck
 * and offlineCheck settle the shared static checkStatus and hasInitSuc. Listener setters build
 * LocalBroadcastManager receivers that startBleDeviceDiscovery and connectDevice require. The
 * expected order is getInstance, initSdk with an OK result, then setDataListener and
 * setBleDeviceDiscoveryListener, then discovery and connect.
 */
package com.yolanda.health.qnblesdk.out;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.bean.FileData;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.config.Unit;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.BaseBleApi;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DataEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DeviceReceiver;
import com.yolanda.health.qnblesdk.utils.QNDateUtils;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;
import com.yolanda.health.qnblesdk.utils.QNFileUtils;
import com.yolanda.health.qnblesdk.utils.QNJsonUtils;
import com.yolanda.health.qnblesdk.utils.QNNetUtils;
import com.yolanda.health.qnblesdk.utils.QNNumberUtils;
import com.yolanda.health.qnblesdk.utils.QNSpUtils;
import com.yolanda.health.qnblesdk.utils.SelfMethodUtils;
import com.yolanda.health.qnblesdk.utils.WeakAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton created through QNBleApiSingletonHolder. Results go back through
 * QNResultCallback as the code and message of checkStatus. The gated calls (discovery, connect,
 * disconnect, buildUser, buildDevice) do nothing but report that status until hasInitSuc is true.
 */
@SuppressWarnings({"Convert2Lambda", "InnerClassMayBeStatic"})
public class QNBleApi implements BaseBleApi, QNUnit {
    private static final String TAG = "QNBleApi";

    // Scan id that startBleDeviceDiscovery passes to BleScanService.startScan.
    public static final String SCAN_ID = "qn-sdk-scan";

    // Created once by the first initSdk that passes its null checks and never replaced afterwards.
    // connectDevice reads the connection state from it, and the listener and WiFi setters write
    // into it.
    private BleEventReceiver mBleEventReceiver;
    // Non-null only between a setDataListener call with a listener and one with null.
    // connectDevice refuses with ERROR_MISS_DATA_LISTENER while it is null.
    private DataEventReceiver mDataEventReceiver;
    // Rebuilt by every setBleDeviceDiscoveryListener call with a listener and nulled by a call
    // with null. Discovery cannot start without it.
    private DeviceReceiver mDeviceReceiver;
    // Device from the last connectDevice that got past the connection-state checks. disconnectDev
    // matches MACs against it and clears it 200 ms after stopping the services.
    private QNBleDevice mCurDevice;
    // Callback of the pending initSdk. QNAsyncTask reads it in the background step and clears it
    // in onPostExecute.
    private QNResultCallback mInitBack;
    private QNSpUtils mQNSpUtils;

    // Static last outcome, overwritten by nearly every call. Gated calls that bail out on
    // !hasInitSuc replay whatever it holds, so the code they report can come from an earlier,
    // unrelated call. Before any initSdk it reports ERROR_NOT_INIT_SDK.
    static CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;

    // Set true only by finishCheck after an OK status. offlineCheck clears it at the start of each
    // check, so a failed re-init blocks the gated calls again.
    static boolean hasInitSuc = false;

    // Entries from the file's comma-separated package list, split without trimming. Empty means
    // offlineCheck accepts any package.
    private List<String> acceptPackageNameList = new ArrayList<>();
    // Stored by initSdk before the async check starts, because decodeFileData, onlineCheck,
    // offlineCheck and registerWiFiBleDevice all read it.
    private String mAppId;
    //对应于当前连接上的用户
    private QNUser mCurUser;
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    // Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
    // first calls getInstance; Android throws if that thread has none. The 200 ms delayed steps of
    // discovery and disconnect run on that thread.
    private QNHandler mQNHandler;
    // Not cleared when the discovery listener is set to null. In that case startBleDeviceDiscovery
    // is blocked by the null mDeviceReceiver instead.
    private QNBleDeviceDiscoveryListener mScanStatusListener;

    // MACs that registerWiFiBleDevice treats as already registered. A MAC found here is answered
    // OK without a request, and the list itself is handed to RegisterAsyncTask.
    private List<String> registerDevice = new ArrayList<>();

    // Keeps only the application context, whatever context is passed in. It installs a fresh
    // QNConfig, so getConfig returns that object until something replaces it.
    private QNBleApi(Context context) {
        mContext = context.getApplicationContext();
        mQNHandler = new QNHandler(context.getApplicationContext());
        mQNSpUtils = QNSpUtils.initInstance(context.getApplicationContext());
        QNConfigManager.getInstance().setQNConfig(new QNConfig());
    }

    // Only the first call creates the instance; later calls ignore their context and return the
    // same object.
    public static QNBleApi getInstance(Context context) {
        QNBleApiSingletonHolder.init(context.getApplicationContext());
        return QNBleApiSingletonHolder.instance;
    }

    // Runs at the end of both initSdk variants without waiting for the file check, so the receiver
    // exists even when that check later fails.
    private void registerBleReceiver() {
        // A later initSdk keeps the receiver registered first, with its listener and device.
        if (mBleEventReceiver != null) {
            return;
        }
        mBleEventReceiver = new BleEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.dravanex.ble.DEVICE_READY");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBleEventReceiver, intentFilter);
    }

    // Registers whatever mDataEventReceiver holds at call time, so setDataListener must assign the
    // new receiver before calling this. It covers real-time weight, real-time data, stored data
    // and battery actions.
    private void registerDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mDataEventReceiver, intentFilter);
    }

    // Checks run in the order callback, appId, path; a null callback returns with no report at
    // all. The file check runs inside QNAsyncTask, so this method returns before any result and
    // the callback fires from the task.
    @Override
    public void initSdk(@NonNull String appId, @NonNull String firstDataFile, @NonNull QNResultCallback callResult) {
        if (callResult == null) {
            QNLogUtils.logAndWrite(TAG, "initSdk--callback为null");
            return;
        }

        if (appId == null) {
            QNLogUtils.error(TAG, "initSdk--appId为null");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (firstDataFile == null) {
            QNLogUtils.error(TAG, "initSdk--firstDataFile为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        mAppId = appId;

        // This catch only sees failures to create or start the task. File and decode errors are
        // reported later by loadDataAndCheck and decodeFileData.
        try {
            mInitBack = callResult;
            new QNAsyncTask(this).execute(firstDataFile);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "读取文件数据异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }

        registerBleReceiver();
    }

    // A missing file, a null read and an empty read all map to ERROR_FIRST_DATA_FILE_URI. isLocal
    // true marks the cached server copy, which makes decodeFileData apply its freshness rule and
    // skip the online check.
    private void loadDataAndCheck(@NonNull String firstDataFile, boolean isLocal, QNResultCallback callResult) {
        boolean isSuc = QNFileUtils.isFileExists(mContext, firstDataFile);

        if (!isSuc) {
            QNLogUtils.error(TAG, "initSdk--初始化文件地址错误,firstDataFilePath:" + firstDataFile);
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        String decodeData = QNFileUtils.readSyncFileData(mContext, firstDataFile);

        QNLogUtils.log(TAG, "initSdk--初始化文件读取数据:" + decodeData + "；isLocal：" + isLocal);

        if (decodeData == null) {
            QNLogUtils.error(TAG, "initSdk--初始化文件地址错误");
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
        } else if (decodeData.isEmpty()) {
            QNLogUtils.error(TAG, "initSdk--初始化文件读取数据异常,数据为空");
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
        } else {
            decodeFileData(decodeData, isLocal, callResult);
        }
    }

    // new File(URI) throws IllegalArgumentException for a URI that is not an absolute hierarchical
    // file URI, and that lands in the catch as ERROR_ILLEGAL_ARGUMENT. Otherwise this follows the
    // string variant with the file's absolute path.
    @Override
    public void initSdk(@NonNull String appId, @NonNull URI firstDataFileUri, @NonNull QNResultCallback callResult) {
        if (callResult == null) {
            QNLogUtils.logAndWrite(TAG, "initSdk--callback为null");
            return;
        }

        if (appId == null) {
            QNLogUtils.error(TAG, "initSdk--appId为null");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (firstDataFileUri == null) {
            QNLogUtils.error(TAG, "initSdk--uri为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        mAppId = appId;

        try {
            File file = new File(firstDataFileUri);
            String firstDataFile = file.getAbsolutePath();
            mInitBack = callResult;
            new QNAsyncTask(this).execute(firstDataFile);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "uri异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }

        registerBleReceiver();
    }

    // Decrypts the file text and parses it into FileData; a null parse result gives
    // ERROR_INIT_FILE. The data then passes the freshness, appId and package gates before it is
    // loaded and sent to the online or offline finish.
    private void decodeFileData(String decodeData, boolean isLocal, QNResultCallback initBack) {
        String decryptJson = EncryptUtils.decrypt(decodeData);

        QNLogUtils.companyLog(TAG, "decodeFileData：" + decryptJson);

        FileData fileData = QNJsonUtils.getFileDataByJsonStr(decryptJson);

        if (fileData == null) {
            QNLogUtils.logAndWrite(TAG, "解析出来的数据异常：" + decryptJson);
            checkStatus = CheckStatus.ERROR_INIT_FILE;
            initBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        QNLogUtils.companyLog(TAG, "fileData：" + fileData);

        //本地数据比已加载的旧，或appId不一致时，直接用已加载的数据结束校验
        if (isLocal
                && (QNFileDataUtils.updateTimeStamp > fileData.getUpdateTimeStamp() || !QNFileDataUtils.appId.equals(fileData.getAppId()))) {
            // Example: loaded data with updateTimeStamp 200 and a cached file with 150 stop here,
            // so finishCheck runs on the already loaded data and package list. A cached file with
            // 250 and the same appId continues and replaces them.
            finishCheck(initBack);
            return;
        }

        //判断appId是否一致
        if (!mAppId.equalsIgnoreCase(fileData.getAppId())) {
            // This test ignores case, but offlineCheck compares the stored appId with equals. An
            // mAppId of "abc" with a file appId of "ABC" passes here and then fails in finishCheck
            // with ERROR_INVALIDATE_APP_ID.
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            initBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        //判断包名是否具有权限
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())
                && !fileData.getPackageNameArray().contains(mContext.getPackageName())) {
            // contains is a substring test on the raw list string, whereas offlineCheck needs an
            // exact entry. Package "com.a" against "com.ab,com.c" passes here and then gets
            // ERROR_PACKAGE_NAME from offlineCheck.
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
            initBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // Reached only after the appId and package gates pass, so rejected data is never loaded.
        QNFileDataUtils.initFileData(fileData);

        //远程服务器模式，且不是读取本地缓存文件时，才在线校验
        boolean isOnLineCheck = fileData.getServerType() == 0 && !isLocal;

        // Rebuilt on every pass that reaches this point, so cached-file data replaces the entries
        // taken from the first file.
        acceptPackageNameList.clear();
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
            acceptPackageNameList.addAll(Arrays.asList(fileData.getPackageNameArray().split(",")));
        }

        // The online branch ends in finishCheck too, either by reloading a file through
        // loadDataAndCheck or through its fallback.
        if (isOnLineCheck) {
            onlineCheck(mAppId, initBack);
        } else {
            finishCheck(initBack);
        }
    }

    // The outcome comes entirely from offlineCheck on the stored state. On OK, the scan config is
    // reset to defaults and the scan service is started. hasInitSuc becomes true even if that
    // start fails, which is only logged.
    private void finishCheck(QNResultCallback initBack) {
        offlineCheck(mAppId);
        if (checkStatus.equals(CheckStatus.OK)) {
            ScanConfigManager.getInstance().setConfig(ScanConfig.builder().build());
            //启动扫描的Service
            boolean isOk = BleScanService.start(mContext);
            if (!isOk) {
                QNLogUtils.logAndWrite(TAG, "初始化之后,启动扫描服务失败");
            }
            hasInitSuc = true;
            if (initBack != null) {
                initBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            return;
        }

        hasInitSuc = false;
        if (initBack != null) {
            initBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    // 30 * 60 * 1000 = 1,800,000 ms, tracked per appId in preferences with a default of 0, so the
    // first call always goes to the server. A call 1,740,000 ms after the last online check uses
    // the cached file; if that file is missing, loadDataAndCheck reports
    // ERROR_FIRST_DATA_FILE_URI.
    private void onlineCheck(String appId, QNResultCallback initBack) {
        //30分钟内只用本地缓存文件校验
        long curTime = System.currentTimeMillis();
        long lastTime = mQNSpUtils.getLong(appId, 0);
        long dur = curTime - lastTime;

        if (dur < 30 * 60 * 1000) {
            loadDataAndCheck(QNFileUtils.getSdkFilePath(mContext), true, initBack);
            return;
        }

        try {
            // The response is decrypted and read as JSON with a string "code". A network, decrypt
            // or JSON failure falls into the catch below.
            String encryptData = QNNetUtils.syncCheckAppId(appId);

            String body = EncryptUtils.decrypt(encryptData);

            QNLogUtils.companyLog(TAG, "请求结果:", body);

            JSONObject jsonObject = new JSONObject(body);
            String code = jsonObject.getString("code");

            //返回appId不合法。结束
            if (code.equalsIgnoreCase("50000")) {
                checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                initBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            } else if (code.equalsIgnoreCase("20001")) {
                QNLogUtils.logAndWrite(TAG, "请求服务器数据时，服务器提示频繁");
                throw new Exception("请求服务器数据时，服务器提示频繁");
            }

            //记录本次在线校验的时间
            mQNSpUtils.putLong(appId, System.currentTimeMillis());

            //把数据保存到本地.并且加载数据，进行校验。
            boolean isWriteSuc = QNFileUtils.writerDataToFile(mContext, encryptData);

            if (!isWriteSuc) {
                QNLogUtils.logAndWrite(TAG, "写文件到本地时出错");
                throw new Exception("写文件到本地时出错");
            }

            // Reloads the file just written with isLocal true, so decodeFileData applies the
            // freshness rule and ends in finishCheck instead of another online check.
            loadDataAndCheck(QNFileUtils.getSdkFilePath(mContext), true, initBack);
        } catch (Exception e) {
            e.printStackTrace();

            QNLogUtils.logAndWrite(TAG, "请求异常" + e.getLocalizedMessage());

            // With no cached file, the data already loaded from the first file decides the result.
            // Otherwise the cached copy is checked.
            boolean isLocalFileExist = QNFileUtils.isSdkFileExist(mContext);
            if (!isLocalFileExist) {
                QNLogUtils.log(TAG, "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());
                finishCheck(initBack);
                return;
            }

            //其他普通验证从之前文件中读取就好。
            loadDataAndCheck(QNFileUtils.getSdkFilePath(mContext), true, initBack);
        }
    }

    // Clears hasInitSuc first, so every path out of here leaves it false until finishCheck sees
    // OK. Entries must equal the package name exactly, so an entry with a leading space such as "
    // com.b" never matches.
    private void offlineCheck(String appId) {
        hasInitSuc = false;

        String sdkappId = QNFileDataUtils.appId;
        if (appId == null || !appId.equals(sdkappId)) {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            return;
        }


        if (acceptPackageNameList.isEmpty()) {
            checkStatus = CheckStatus.OK;
            return;
        }

        String pkgName = mContext.getPackageName();
        //遍历允许的包名，是否有当前包名
        for (String packageName : acceptPackageNameList) {
            if (packageName.equals(pkgName)) {
                checkStatus = CheckStatus.OK;
                return;
            }
        }

        checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
    }

    @Override
    public void startBleDeviceDiscovery(@NonNull final QNResultCallback callResult) {
        if (callResult == null) {
            QNLogUtils.logAndWrite(TAG, "startBleDeviceDiscovery--callback为null");
            return;
        }

        if (!hasInitSuc) {
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        //未注册扫描监听
        if (mScanStatusListener == null || mDeviceReceiver == null) {
            checkStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());

            QNLogUtils.error(TAG, "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }

        if (!checkBle(callResult)) {
            return;
        }

        boolean scanServiceRunning = ServiceUtils.isServiceRunning(mContext, BleScanService.class.getName());
        boolean isSuc = true;
        if (!scanServiceRunning) {
            isSuc = BleScanService.start(mContext);
        }
        if (!isSuc) {//启动扫描服务失败
            checkStatus = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
        } else {
            // startScan runs 200 ms later on the handler's thread, and OK is stored and reported
            // only then. Calls made in between still see the previous checkStatus.
            mQNHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleScanService.startScan(mContext,SCAN_ID);
                    checkStatus = CheckStatus.OK;
                    callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
                }
            }, 200);

        }
    }

    // Fails on no BLE support, then Bluetooth off, then no location permission, each storing its
    // own status and reporting it. Location services being off is only logged and still returns
    // true.
    private boolean checkBle(@NonNull QNResultCallback callResult) {
        if (!BleUtils.isSupportBLE(mContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "不支持蓝牙BLE");
            return false;
        }

        if (!BleUtils.isEnable(mContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "没有开启蓝牙");
            return false;
        }

        if (!BleUtils.hasLocationPermission(mContext)) {
            checkStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "没有定位权限");
            return false;
        }

        if (!BleUtils.isLocationOpen(mContext)) {
            QNLogUtils.error(TAG, "没有开启定位功能，可能导致扫描不到设备");
        }

        return true;
    }

    @Override
    public void stopBleDeviceDiscovery(QNResultCallback callResult) {
        if (mDeviceReceiver != null) {
            mDeviceReceiver.stopScan();
        }
        if (callResult == null) {
            QNLogUtils.log(TAG, "stopBleDeviceDiscovery--callback==null");
            return;
        }

        callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    @Override
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        if (listener == null) {
            if (mDeviceReceiver != null) {
                // 清理上个扫描状态
                mDeviceReceiver.stopScan();
                try {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDeviceReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDeviceReceiver = null;
            }
        } else {
            if (mDeviceReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDeviceReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mScanStatusListener = listener;
            mDeviceReceiver = new DeviceReceiver(listener, mQNHandler, mContext);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_device_appear");
            intentFilter.addAction("action_start_scan");
            intentFilter.addAction("action_stop_scan");
            intentFilter.addAction("action_scan_fail");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mDeviceReceiver, intentFilter);
        }
    }

    @Override
    public void connectDevice(@NonNull QNBleDevice bleDevice, @NonNull QNUser qnUser, @NonNull QNResultCallback callResult) {
        if (callResult == null) {
            QNLogUtils.logAndWrite(TAG, "connectDevice--callback==null");
            return;
        }

        if (!hasInitSuc) {
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (bleDevice == null || bleDevice.getMac() == null || bleDevice.getMac().isEmpty()) {
            QNLogUtils.error(TAG, "connectDevice--device==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (qnUser == null) {
            QNLogUtils.error(TAG, "connectDevice--qnUser==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (mDataEventReceiver == null) {
            QNLogUtils.error(TAG, "connectDevice--mDataEventReceiver==null");
            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // The state check runs only once initSdk has created the receiver. Any state other than
        // connecting or connected clears mCurDevice here, so a later failure leaves no current
        // device and disconnect then reports OK at once.
        if (mBleEventReceiver != null) {
            int status = mBleEventReceiver.getCurStatus();
            if (status == BleProfileService.STATE_CONNECTING) {
                QNLogUtils.error(TAG, "connectDevice--STATE_CONNECTING");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }

            if (status == BleProfileService.STATE_CONNECTED) {
                QNLogUtils.error(TAG, "connectDevice--STATE_CONNECTED");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            mCurDevice = null;
        }

        if (!checkBle(callResult)) {
            return;
        }

        BleUser bleUser = qnUser.getBleUser(qnUser);
        if (bleUser == null) {
            QNLogUtils.error("QNUser", "connectDevice--qnUser中的性别设置异常");
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }


        // Recorded here and in both receivers before the method check and the service start, so
        // they stay set if either of those fails.
        mCurDevice = bleDevice;
        mCurUser = qnUser;
        if (mBleEventReceiver != null) {
            mBleEventReceiver.setCurDevice(bleDevice);
        }

        if (mDataEventReceiver != null) {
            mDataEventReceiver.setCurDevice(bleDevice);
            mDataEventReceiver.setCurUser(qnUser);
        }

        //配置单位
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        // Unit 0 is used when no config is present; either way the value goes through
        // Unit.getRealUnit before reaching the scale config.
        int unit = config != null ? config.getUnit() : 0;
        unit = Unit.getRealUnit(unit);
        BleScaleConfig scaleConfig = new BleScaleConfig();
        scaleConfig.setScaleUnit(unit);

        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);

        BleScale bleScale = new BleScale();

        int method = SelfMethodUtils.matchMethod(qnUser.getUserShape(), qnUser.getUserGoal());

        // -1 is an unsupported shape/goal pair. A result of 0 or 10 is replaced by
        // bleDevice.getMethod(), so for example a 10 from matchMethod makes bleScale use the
        // device's own method.
        if (method == -1) {
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        //体型目标没有给出方案时，使用设备的方案
        if (method == 0 || method == 10) {
            method = bleDevice.getMethod();
        }

        bleScale.setAlgorithm(method);
        bleScale.setMac(bleDevice.getMac());
        bleScale.setScaleCategory(bleDevice.getDeviceType());
        bleScale.setModelId(bleDevice.getModeId());

        boolean isSuc = true;
        // Device types 120 and 121 start ScaleBroadcastService; every other type starts
        // ScaleBleService. disconnectDev stops both either way.
        if (bleDevice.getDeviceType() == 120 || bleDevice.getDeviceType() == 121) {
            isSuc = ScaleBroadcastService.start(mContext, bleScale, bleUser);
        } else {
            isSuc = ScaleBleService.start(mContext, bleScale, bleUser);
        }
        if (!isSuc) {
            checkStatus = CheckStatus.ERROR_START_SERVICE_BACKGROUND;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // OK here means only that the service start call succeeded. Connection progress arrives
        // later through the BLE receiver's listener.
        checkStatus = CheckStatus.OK;
        callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    @Override
    public void disconnectDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callResult) {
        if (callResult == null) {
            QNLogUtils.logAndWrite(TAG, "disconnectDevice--callback==null");
            return;
        }

        if (!hasInitSuc) {
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (device == null) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "设置断开的设备为Null");
            return;
        }

        disconnectDev(device.getMac(), callResult);
    }

    // With no current device it reports OK at once. A MAC that differs from the current device
    // gives ERROR_ILLEGAL_ARGUMENT. Otherwise both services are stopped and mCurDevice is cleared
    // and OK reported 200 ms later on the handler's thread.
    private void disconnectDev(String mac, QNResultCallback callResult) {
        if (mCurDevice == null) {
            QNLogUtils.error(TAG, "还没有设置连接设备就调用断开连接");

            checkStatus = CheckStatus.OK;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (!mac.equals(mCurDevice.getMac())) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "设置断开的设备不是当前连接的设备");
            return;
        }

        ScaleBleService.stop(mContext);
        ScaleBroadcastService.stop(mContext);

        mQNHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurDevice = null;

                checkStatus = CheckStatus.OK;
                callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }, 200);
    }

    @Override
    public void disconnectDevice(@NonNull String mac, @NonNull QNResultCallback callResult) {
        if (callResult == null) {
            QNLogUtils.logAndWrite(TAG, "disconnectDevice--callback==null");
            return;
        }

        if (!hasInitSuc) {
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "设置断开的设备mac为Null");
            return;
        }

        disconnectDev(mac, callResult);
    }

    @Override
    public void setBleConnectionChangeListener(final QNBleConnectionChangeListener listener) {
        if (listener == null) {
            QNLogUtils.log(TAG, "setBleConnectionChangeListener--listener==null");
            return;
        }

        if (mCurDevice == null) {
            QNLogUtils.log(TAG, "还没有设置连接设备,就先设置了连接设备的状态监听");
        }

        mBleEventReceiver.setConnectListener(listener);

        mBleEventReceiver.setCurDevice(mCurDevice);
    }

    @Override
    public void setDataListener(QNDataListener listener) {
        if (listener == null) {
            QNLogUtils.log(TAG, "setDataListener--listener==null");
            if (mDataEventReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataEventReceiver);
                mDataEventReceiver = null;
            }
            return;
        }

        if (mCurDevice == null) {
            QNLogUtils.log(TAG, "还没有设置连接设备,就先设置了调用数据监听");
        }

        // The receiver takes the device and user current at this moment; connectDevice updates
        // both through its setters. It replaces the receiver of an earlier listener.
        if (mDataEventReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataEventReceiver);
        }
        mDataEventReceiver = new DataEventReceiver(mCurDevice, mCurUser, listener);
        registerDataReceiver();
    }

    @Override
    public QNConfig getConfig() {
        QNConfig config = QNConfigManager.getInstance().getQNConfig();

        if (config == null) {
            config = new QNConfig();
        }
        return config;
    }

    @Override
    public String convertWeightWithTargetUnit(double weight, int unit) {
        unit = Unit.getRealUnit(unit);

        return QNNumberUtils.getValueStrWithUnit(weight, unit);
    }

    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, @NonNull QNResultCallback callback) {
        return buildUser(userId, height, gender, birthday, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0, callback);
    }

    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteType, @NonNull QNResultCallback callback) {
        return buildUser(userId, height, gender, birthday, athleteType, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0, callback);
    }

    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback) {
        return buildUser(userId, height, gender, birthday, 0, userShape, userGoal, 0, callback);
    }

    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback) {
        return buildUser(userId, height, gender, birthday, athleteType, userShape, userGoal, 0, callback);
    }

    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, double clothesWeight, @NonNull QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.logAndWrite(TAG, "buildUser--callback==null");
            return null;
        }

        if (!hasInitSuc) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (userShape == null) {
            QNLogUtils.error(TAG, "buildUser--userShape==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (userGoal == null) {
            QNLogUtils.error(TAG, "buildUser--userGoal==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (userId == null) {
            QNLogUtils.error(TAG, "buildUser--userId==null");
            checkStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // The bounds are inclusive: 40 and 240 pass, while 39 and 241 give ERROR_USER_HEIGHT.
        if (height < 40 || height > 240) {
            checkStatus = CheckStatus.ERROR_USER_HEIGHT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // Only the exact lowercase strings pass; "Male" is rejected.
        if (gender == null || (!gender.equals("male") && !gender.equals("female"))) {
            QNLogUtils.error(TAG, "buildUser--设置gender异常;gender:" + gender);
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // A negative age is rejected. An age below 3 or above 80 is clamped and the birthday is
        // recomputed to match, so an age of 85 becomes 80 with the birthday from getDateByAge(80).
        int age = QNDateUtils.calcAge(birthday);
        if (age < 0) {
            QNLogUtils.error(TAG, "buildUser--设置birthDay异常;birthDay:" + QNDateUtils.getDateStr(birthday));
            checkStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (age < 3) {
            QNLogUtils.error(TAG, "buildUser--age<3;birthDay:" + QNDateUtils.getDateStr(birthday));
            age = 3;
            birthday = QNDateUtils.getDateByAge(age);
        }

        if (age > 80) {
            QNLogUtils.error(TAG, "buildUser--age>80;birthDay:" + QNDateUtils.getDateStr(birthday));
            age = 80;
            birthday = QNDateUtils.getDateByAge(age);
        }

        // Only 0 and 1 are accepted.
        if (athleteType != 0 && athleteType != 1) {
            checkStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        //QNUserShape 基础体型
        //QNUserGoal 健身目标
        int method = SelfMethodUtils.matchMethod(userShape, userGoal);
        if (method == -1) {
            QNLogUtils.error(TAG, "buildUser--userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // Zero is allowed; only negative values are rejected.
        if (clothesWeight < 0) {
            QNLogUtils.error(TAG, "buildUser--clothesWeight:" + clothesWeight);
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        QNUser qnUser = new QNUser();
        qnUser = qnUser.buildUser(userId, height, gender, birthday, athleteType, userShape, userGoal, clothesWeight);
        QNLogUtils.log(TAG, "构建用户:" + qnUser);

        return qnUser;
    }

    @Override
    public QNBleDevice buildDevice(@NonNull BluetoothDevice bluetoothDevice, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.logAndWrite(TAG, "buildUser--callback==null");
            return null;
        }

        if (!hasInitSuc) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (bluetoothDevice == null || scanRecord == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--参数为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        QNBleDevice qnBleDevice = new QNBleDevice();
        qnBleDevice = qnBleDevice.buildDevice(bluetoothDevice, rssi, scanRecord);

        if (qnBleDevice == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--广播数据异常");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        return qnBleDevice;
    }

    @Override
    public void registerWiFiBleDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callResult) {
        if (device.getDeviceType() != 130) {
            callResult.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }

        if (registerDevice.size() > 0 && registerDevice.contains(device.getMac())) {
            checkStatus = CheckStatus.OK;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        try {
            // The task receives appId, MAC and model id in that order, together with the callback
            // and the shared registerDevice list.
            new RegisterAsyncTask(this, callResult, registerDevice).execute(mAppId, device.getMac(), device.getModeId());
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "注册请求异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_REGISTER_DEVICE;
            callResult.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    @Override
    public void connectDeviceSetWiFi(QNBleDevice bleDevice, QNUser qnUser, QNWiFiConfig wiFiConfig, QNResultCallback callResult) {
        if (bleDevice.getDeviceType() != 130) {
            callResult.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(), CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }

        if (!wiFiConfig.checkPWDVail() || !wiFiConfig.checkSSIDVail()) {
            callResult.onResult(CheckStatus.ERROR_WIFI_PARAMS.getCode(), CheckStatus.ERROR_WIFI_PARAMS.getMsg());
            return;
        }

        mBleEventReceiver.setQnWiFiConfig(wiFiConfig);

        connectDevice(bleDevice, qnUser, callResult);
    }

    // Runs the first-file check for initSdk through WeakAsyncTask, which hands the QNBleApi
    // instance to each step.
    private static class QNAsyncTask extends WeakAsyncTask<String, Integer, Void, QNBleApi> {
        public QNAsyncTask(QNBleApi qnBleApi) {
            super(qnBleApi);
        }

        @Override
        protected void onPreExecute(QNBleApi qnBleApi) {

        }

        @Override
        protected Void doInBackground(QNBleApi qnBleApi, String... objects) {
            // The callback is read from mInitBack at this point; an empty path or an
            // already-cleared callback only logs and runs no check.
            if (!TextUtils.isEmpty(objects[0]) && qnBleApi.mInitBack != null) {
                qnBleApi.loadDataAndCheck(objects[0], false, qnBleApi.mInitBack);
            } else {
                QNLogUtils.logAndWrite("QNAsyncTask", "doInBackground中数据异常:" + objects[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi qnBleApi, Void aVoid) {
            // Clearing here means a later initSdk must store its own callback before starting its
            // task.
            qnBleApi.mInitBack = null;
        }
    }

    // Holds its context weakly; handleMessage reads it and does nothing more. In this class the
    // handler only carries the delayed runnables of discovery and disconnect.
    private static class QNHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;

        public QNHandler(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextWeakReference.get();
        }
    }

    // init keeps the first context it receives; later getInstance calls reuse the same instance.
    @SuppressLint("StaticFieldLeak")
    private static class QNBleApiSingletonHolder {
        private static QNBleApi instance;

        private static void init(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }
}
