/*
 * Supplies the measuring screen as a fragment that only inflates a fixed layout and keeps no state
 * of its own.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdatro.zhinengjing.R;

/**
 * 测量中界面：称重进行时显示，测量完成后由 MeasuringActivity 关闭
 */
public class MeasuringFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_measuring, container, false);
    }
}
