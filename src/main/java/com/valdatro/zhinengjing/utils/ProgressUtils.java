/*
 * Animates a face image sliding along a progress track. startAnimation counts a float from 0 up to
 * num and moves imgSmile right by that percentage of dip2px(context, 330). setProgress holds a
 * separate mapping from a percentage and a step count of 2 to 5 to a face image and a matching
 * track image.
 */
package com.valdatro.zhinengjing.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.valdatro.zhinengjing.R;

public class ProgressUtils {
    public static void startAnimation(Context context, final ImageView imgProgress, final ImageView imgSmile, int
            progressCount, float num) {
        // num acts as a percentage: 100 moves the image the full dip2px(330) distance, and values
        // above 100 move it further.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, num);
        // Duration grows by 20 ms per unit, so num = 50 runs for 1000 ms after the 200 ms delay
        // and ends at half the distance.
        int duration = (int) (num * 20);
        progressAnimator.setDuration(duration);
        progressAnimator.setStartDelay(200);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                imgSmile.setTranslationX(DisplayUtils.dip2px(context, 330) * progress / 100);
            }
        });
        progressAnimator.start();
    }

    private static void setProgress(ImageView imgProgress, ImageView imgSmile, float progress, int progressCount) {
        // Each step count splits 0 to 100 into equal bands with one face per band. For example, a
        // count of 3 with progress 50 falls in the 33 to 66 band and gets icon_smile2. Progress of
        // 100 or more keeps the current face but still sets the track image.
        if (progressCount == 5) {
            if (progress < 20) {
                imgSmile.setImageResource(R.mipmap.icon_smile1);
            } else if (progress < 40) {
                imgSmile.setImageResource(R.mipmap.icon_smile2);
            } else if (progress < 60) {
                imgSmile.setImageResource(R.mipmap.icon_smile3);
            } else if (progress < 80) {
                imgSmile.setImageResource(R.mipmap.icon_smile4);
            } else if (progress < 100) {
                imgSmile.setImageResource(R.mipmap.icon_smile5);
            }
            imgProgress.setImageResource(R.mipmap.icon_progress_five);
        } else if (progressCount == 4) {
            if (progress < 25) {
                imgSmile.setImageResource(R.mipmap.icon_smile1);
            } else if (progress < 50) {
                imgSmile.setImageResource(R.mipmap.icon_smile2);
            } else if (progress < 75) {
                imgSmile.setImageResource(R.mipmap.icon_smile3);
            } else if (progress < 100) {
                imgSmile.setImageResource(R.mipmap.icon_smile5);
            }
            imgProgress.setImageResource(R.mipmap.icon_progress_four);
        } else if (progressCount == 3) {
            if (progress < 33) {
                imgSmile.setImageResource(R.mipmap.icon_smile1);
            } else if (progress < 66) {
                imgSmile.setImageResource(R.mipmap.icon_smile2);
            } else if (progress < 100) {
                imgSmile.setImageResource(R.mipmap.icon_smile3);
            }
            imgProgress.setImageResource(R.mipmap.icon_progress_three);
        } else if (progressCount == 2) {
            if (progress < 50) {
                imgSmile.setImageResource(R.mipmap.icon_smile1);
            } else if (progress < 100) {
                imgSmile.setImageResource(R.mipmap.icon_smile2);
            }
            // A progressCount outside 2 to 5 changes neither image.
            imgProgress.setImageResource(R.mipmap.icon_progress_two);
        }
    }
}
