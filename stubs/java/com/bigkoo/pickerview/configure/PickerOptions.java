package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stands for Android-PickerView 4.x's PickerOptions (replacement, not the library): what a builder
 * collects for its picker.
 */
public class PickerOptions {

    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public ViewGroup decorView;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public float lineSpacingMultiplier = 1.6f;
    public boolean outSideCancelable = true;
    public boolean cyclic;
    /** The library's own title bar's colour; the caller's layouts have no such bar. */
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = Color.WHITE;
    public String[] labels = new String[6];
    public boolean centerLabel = true;
    public boolean dialog;
    public int option1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
