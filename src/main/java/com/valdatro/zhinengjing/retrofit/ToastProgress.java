/*
 * Shows a full-screen, touch-consuming spinner as a Toast that is re-shown every 200 ms. Each
 * getInstance call inflates a fresh toast view and replaces the repeating TimerTask, and
 * stopToastProgress cancels the task and the current toast. The timer thread only posts to the
 * main thread, and a run shows the toast only while its task is still the current one. So a run
 * queued by a cancelled task does nothing.
 */
package com.valdatro.zhinengjing.retrofit;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ToastProgress {

    private static Toast toast;
    /**
     * One Timer thread serves every task for the singleton's lifetime; cancelling a task leaves
     * the timer usable for the next schedule.
     */
    private final Timer timer;

    private static ToastProgress instance;
    private static LinearLayout mRootView;
    private static View toastView;
    private ImageView mProgressView;
    private TimerTask task;

    private ToastProgress() {
        timer = new Timer();
    }

    public static ToastProgress getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new ToastProgress();
                }
            }
        }
        // This runs on every call, not only the first, so each caller gets a new toast and a
        // restarted refresh task.
        instance.setToastView();
        return instance;
    }

    private void setToastView() {
        toast = new Toast(MyApplication.getContext());
        toastView = View.inflate(MyApplication.getContext(), R.layout.x_toast_progress_view, null);
        toast.setView(toastView);

        mRootView = (LinearLayout) toastView.findViewById(R.id.toast_progress_loading_icon_root_view);
        mProgressView = (ImageView) toastView.findViewById(R.id.toast_progress_loading_icon);

        // 设置吐司的一些属性
        mRootView.setFocusable(false);
        mRootView.setClickable(false);
        // Gravity.FILL stretches the toast view over the screen, and the root view's touch
        // listener returning true consumes touches delivered to it.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        // 每200毫秒重新显示一次吐司，直到下一次 getInstance 或 stopToastProgress
        if (task != null) {
            task.cancel();
        }
        // A delay of 0 and a period of 200 ms post the first show at once, then about five shows
        // per second.
        timer.schedule(task = new TimerTask() {
            @Override
            public void run() {
                final TimerTask self = this;
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips a run that was queued before stopToastProgress nulled task or a
                        // later getInstance replaced it.
                        if (task == self) {
                            instance.showToastProgress();
                        }
                    }
                });
            }
        }, 0, 200);


        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void startAnim() {
        // Rotates 0 to 360 degrees about the view centre (0.5 of its own width and height), one
        // turn per 1000 ms, restarting indefinitely at constant speed.
        RotateAnimation refreshAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setRepeatMode(Animation.RESTART);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        mProgressView.startAnimation(refreshAnimation);
        refreshAnimation.startNow();
    }


    /**
     * The task is cancelled before the toast so no further re-show is scheduled. Both steps are
     * null-checked, so calling this twice or before any show does nothing extra.
     */
    public void stopToastProgress() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    public ToastProgress showToastProgress() {
        startAnim();
        toast.show();

        return this;
    }
}
