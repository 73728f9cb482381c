/*
 * Drives a TextView as a countdown button. start disables the view and runs a CountDownTimer that
 * shows the remaining seconds on each tick. When the timer ends, or when cancel is called, the
 * view is re-enabled with its fixed prompt text. Only a natural finish notifies the optional
 * OnFinishListener, which is read at finish time and so may be set after construction.
 */
package com.valdatro.zhinengjing.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;

public class CountDownButtonHelper {
    private TextView textView;
    private CountDownTimer countDownTimer;
    private OnFinishListener listener;

    public CountDownButtonHelper(final TextView textView, final String defaultString, int max, int interval) {
        this.textView = textView;

        // The tick interval is 10 ms short of whole seconds, and the label adds 15 ms before
        // dividing, so a remaining 59990 ms still reads (59990 + 15) / 1000 = 60s.
        countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long time) {
                textView.setText((time + 15) / 1000 + "s");
                Log.d("CountDownButtonHelper", "time = " + time + " text = " +(time + 15) / 1000);
                textView.setTextColor(textView.getResources().getColor(R.color.default_clickable_color));
                textView.setBackgroundResource(R.drawable.get_code_bg);

            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText("获取验证码");
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    /**
     * 开始计时
     */
    public void start() {
        textView.setEnabled(false);
        countDownTimer.start();
    }

    public void cancel() {
        textView.setEnabled(true);
        textView.setText("获取验证码");
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }


    public interface OnFinishListener {
        void finish();
    }
}
