/*
 * Wraps the pager's touch and intercept handling so that an IllegalArgumentException thrown in
 * either one is printed and swallowed instead of ending the app. When one is caught, the event is
 * reported as neither handled nor intercepted.
 */
package com.valdatro.zhinengjing.widget.imagepager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述: 捕获触摸事件中IllegalArgumentException的ViewPager
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerFixed(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception has been caught.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
