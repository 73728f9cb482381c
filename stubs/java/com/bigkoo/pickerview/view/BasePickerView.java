package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * Stands for Android-PickerView 4.x's BasePickerView (replacement, not the library). The picker is
 * the caller's layout on a sheet at the bottom (or, as a dialog, in the middle) of a dimmed layer
 * that show() lays over the decor view (the activity's content by default). A tap on the dimmed
 * part dismisses it when it is cancelable from outside.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final Context context;
    protected final View contentView;
    private final ViewGroup decorView;
    private final FrameLayout rootView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        decorView = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BasePickerView.this.options.outSideCancelable) {
                    dismiss();
                }
            }
        });
        FrameLayout sheet = new FrameLayout(context);
        sheet.setClickable(true);
        sheet.setBackgroundColor(options.bgColor);
        rootView.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.dialog ? Gravity.CENTER : Gravity.BOTTOM));
        contentView = LayoutInflater.from(context).inflate(options.layoutRes, sheet, false);
        sheet.addView(contentView);
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    /** A wheel of the caller's layout, styled as the builder said. */
    protected WheelView wheel(int id, String label) {
        WheelView wheel = (WheelView) contentView.findViewById(id);
        wheel.setTextSize(options.textSizeContent);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setTextColorOut(options.textColorOut);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.isCenterLabel(options.centerLabel);
        wheel.setLabel(label);
        return wheel;
    }

    public void show() {
        if (!isShowing()) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    /** Hands what the wheels show to the builder's listener. */
    public abstract void returnData();
}
