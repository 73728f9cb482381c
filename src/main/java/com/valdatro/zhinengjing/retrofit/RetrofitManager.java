/*
 * Holds the Retrofit instance and the static request-building state for BaseApiServer calls.
 * getInstance clears the JSON object, key and map left by the previous request, then lazily builds
 * the manager, whose constructor wires the shared OkHttpClient, Gson conversion and RxJava call
 * adapters to the base URL. putMap, encryptJsonObject and put4BaseApiService return the service
 * stored by the last create or createReturnManager, which is null before either has run. Because
 * the state is static and shared, one request's chain must finish before the next getInstance.
 */
package com.valdatro.zhinengjing.retrofit;

import android.os.Build;

import com.valdatro.zhinengjing.global.AppConfig;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.MD5Utils;
import com.valdatro.zhinengjing.utils.RSAUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;

import java.util.TreeMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitManager {


    private static RetrofitManager sRetrofitManager = null;

    private static OkHttpClient sOkHttpClient = null;

    public static Retrofit sRetrofit = null;

    public static String phoneType = "android";

    private static MyApplication sMyApplication = MyApplication.getApplication();
    /**
     * Computed once at class load from the zhinengjing.server system property or a built-in
     * default host, with health_data/ appended. Retrofit requires a base URL ending in a slash.
     */
    private static String mBaseUrl = System.getProperty("zhinengjing.server", "http://service.example/") + "health_data/";
    private BaseApiServer apiService = null;

    public static JSONObject mJsonObject;
    public static String sKey;
    public static TreeMap<String, String> sMap;


    public static RetrofitManager getInstance() {

        // Reset on each call so parameters from an earlier request do not carry into the next one.
        if (mJsonObject != null) mJsonObject = null;
        if (sKey != null) sKey = null;
        if (sMap != null) sMap = null;

        if (sRetrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (sRetrofitManager == null) {
                    sRetrofitManager = new RetrofitManager();
                }
            }
        }
        return sRetrofitManager;
    }

    /**
     * 转换器：在io线程订阅，在主线程观察
     */
    public static Observable.Transformer schedulersTransformer() {
        // Raw Transformer for Observable.compose: it subscribes and unsubscribes on the io
        // scheduler and delivers results on the Android main thread.
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private RetrofitManager() {
        sOkHttpClient = OkHttpManager.getInstance();


        sRetrofit = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(mBaseUrl)
                .build();
    }

    public BaseApiServer create(Class<BaseApiServer> service) {

        apiService = sRetrofit.create(service);

        return apiService;
    }

    public RetrofitManager createReturnManager(Class<BaseApiServer> service) {

        apiService = sRetrofit.create(service);

        return this;
    }


    /**
     * 往 mJsonObject 中添加对应的参数
     * */
    public RetrofitManager put(String key, String value) {
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        // A null key or value is skipped, but mJsonObject has already been created, so
        // encryptJsonObject still finds an object.
        if (key == null || value == null) {
            return this;
        } else {
            try {
                mJsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    public RetrofitManager putWithUidAndToken(boolean needURLEncode) {
        return this;
    }

    public BaseApiServer encryptJsonObject() {
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        try {
            // The timestamp is added last, so the encrypted string always includes it. If
            // encryption throws, the error is only printed, sKey is not set, and the service is
            // still returned.
            mJsonObject.put("timestamp", MyApplication.getCurrentTime());
            sKey = RSAUtils.encryptByPublicKey(mJsonObject.toString());
            LogUtils.getInstance().info("http:" + "mJsonObject: " + mJsonObject.toString());
            LogUtils.getInstance().info("skey: " + sKey.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService;
    }

    /**
     * 往 sMap 中添加公共参数和传入的参数，并加上签名
     * */
    public BaseApiServer putMap(TreeMap<String, String> maps) {
        if (sMap == null) {
            sMap = new TreeMap<String, String>();
        }
        // The common parameters are written before putAll, so a caller's map can override any of
        // them; for example, a passed token replaces the stored one.
        sMap.put("appVersion", AppConfig.APP_VERSION);
        sMap.put("appDeviceType", "100");
        sMap.put("appPlatform", phoneType);
        sMap.put("appDeviceModel", Build.MODEL);  // 操作系统型号
        sMap.put("appOsVersion", Build.VERSION.RELEASE);    // 系统版本

        sMap.put("appChannel", sMyApplication.getChannel());   // 渠道号
        sMap.put("appTimestamp", sMyApplication.getCurrentTime() + "");    // 系统时间搓
        // appUuid falls back to the current time when no UUID is stored in preferences.
        sMap.put("appUuid", SharedPrefUtils.getInstance().getStringValue("UUID", sMyApplication.getCurrentTime() + ""));    //UUID

        //添加token，如果已登录，则传token,


        sMap.put("token", SharedPrefUtils.getInstance().getStringValue("token", ""));


        sMap.putAll(maps);

        try {
            // The signature is computed over the TreeMap, whose entries iterate in key order,
            // before the sign entry is added.
            MD5Utils.sign(sMap);
            sMap.put("sign", MD5Utils.sign(sMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiService;
    }

    /**
     * Works like put but has no null guard, and it returns the stored service instead of the
     * manager, ending a chain.
     */
    public BaseApiServer put4BaseApiService(String key, String value) {
        if (mJsonObject == null) {
            mJsonObject = new JSONObject();
        }
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apiService;
    }
}
