/*
 * Base RxJava subscriber for API calls: subclasses supply onNext, while onError turns each failure
 * type into a toast shown with the application context. Exception types are tested in a fixed
 * order. An HttpException has its error body parsed as JSON so the server's msg field is shown.
 * Every error path ends by posting a sticky ProgressBus event on EventBus, and onCompleted only
 * logs.
 */
package com.valdatro.zhinengjing.retrofit;

import android.content.Context;

import com.valdatro.zhinengjing.eventbus.ProgressBus;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.security.auth.login.LoginException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    public BaseSubscriber(){
        this.mContext = MyApplication.getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        LogUtils.getInstance().error("网络请求完成");
    }

    @Override
    public void onError(Throwable e) {
        // ConnectException is a SocketException subclass, so it must be matched here, before the
        // SocketException branch, or it would get the cancellation message.
        if (e instanceof UnknownHostException|| e instanceof ConnectException){
            // 未知的Host或连接服务端时发生错误
            ToastUtils.showToast(mContext,"网络连接失败，请连接网络...");
        }else if(e instanceof SocketTimeoutException){ // 连接超时
            ToastUtils.showToast(mContext,"网络请求超时");
        }else if(e instanceof HttpRetryException){
            ToastUtils.showToast(mContext,"服务器拒绝请求");
        }else if(e instanceof SocketException){ // 网络中断
            ToastUtils.showToast(mContext,"网络请求取消!");
        }else if(e instanceof LoginException){ // 登陆异常
            ToastUtils.showToast(mContext, e.getMessage());
        }else if (e instanceof HttpException){
            // 显示服务端返回的错误信息
            try {
                // A body that is not JSON, or lacks a msg key, raises JSONException and falls back
                // to the generic network-error toast.
                JSONObject jsonObject = new JSONObject((((HttpException) e).response().errorBody().string()));
                ToastUtils.showToast(mContext,jsonObject.getString("msg"));
            } catch (IOException e1) {
                e1.printStackTrace();
                ToastUtils.showToast(mContext,"网络错误！" + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
                ToastUtils.showToast(mContext,"网络错误！" + e.getMessage());
            }
        } else{
            ToastUtils.showToast(mContext,"网络错误！" + e.getMessage());
            LogUtils.getInstance().error("网络错误========>" + e.getMessage());
        }
        // Sticky posting means a subscriber that registers after the error still receives the
        // latest ProgressBus event.
        EventBus.getDefault().postSticky(new ProgressBus());
    }

    @Override
    public abstract void onNext(T t);
}
