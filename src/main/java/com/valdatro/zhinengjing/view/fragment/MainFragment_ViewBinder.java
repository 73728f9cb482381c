/*
 * Generated ButterKnife binder for MainFragment. bind creates an InnerUnbinder whose constructor
 * assigns each of the fragment's 24 @BindView fields by looking up its id in the source view.
 * unbind sets the same fields back to null. The two must pair one-to-one: a second unbind throws,
 * and a field added to the fragment needs a line in both places.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.MainDataLineChart;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Stateless: each bind call returns a new InnerUnbinder that owns the target reference.
 */
public class MainFragment_ViewBinder<T extends MainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the fragment until unbind. A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends MainFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view is not of the given class.
      // The quoted field name is used in that failure message.
      target.mLineChart = finder.findRequiredViewAsType(source, R.id.lineChart, "field 'mLineChart'", LineChart.class);
      target.mainDataLineChart = finder.findRequiredViewAsType(source, R.id.mainLineChart, "field 'mainDataLineChart'", MainDataLineChart.class);
      target.llDateScaleRoot = finder.findRequiredViewAsType(source, R.id.ll_date_scale_root, "field 'llDateScaleRoot'", LinearLayout.class);
      target.tvBluetooth = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
      target.tvWeight = finder.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
      target.tvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
      target.llReprotTime = finder.findRequiredViewAsType(source, R.id.ll_report_time, "field 'llReprotTime'", LinearLayout.class);
      target.tvReportTime = finder.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tvReportTime'", TextView.class);
      target.llBMI = finder.findRequiredViewAsType(source, R.id.ll_BMI, "field 'llBMI'", LinearLayout.class);
      target.tvBMI = finder.findRequiredViewAsType(source, R.id.tv_BMI, "field 'tvBMI'", TextView.class);
      target.tvBMINum = finder.findRequiredViewAsType(source, R.id.tv_BMI_num, "field 'tvBMINum'", TextView.class);
      target.llFat = finder.findRequiredViewAsType(source, R.id.ll_fat, "field 'llFat'", LinearLayout.class);
      target.tvFat = finder.findRequiredViewAsType(source, R.id.tv_fat, "field 'tvFat'", TextView.class);
      target.tvFatNum = finder.findRequiredViewAsType(source, R.id.tv_fat_num, "field 'tvFatNum'", TextView.class);
      target.llMuscle = finder.findRequiredViewAsType(source, R.id.ll_muscle, "field 'llMuscle'", LinearLayout.class);
      target.tvMuscle = finder.findRequiredViewAsType(source, R.id.tv_muscle, "field 'tvMuscle'", TextView.class);
      target.tvMuscleNum = finder.findRequiredViewAsType(source, R.id.tv_muscle_num, "field 'tvMuscleNum'", TextView.class);
      target.llWeightTrend = finder.findRequiredViewAsType(source, R.id.ll_weight_trend, "field 'llWeightTrend'", LinearLayout.class);
      target.llBluetoothTip = finder.findRequiredViewAsType(source, R.id.ll_bluetooth_tip, "field 'llBluetoothTip'", LinearLayout.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      target.rlChartRoot = finder.findRequiredViewAsType(source, R.id.rl_chart_root, "field 'rlChartRoot'", RelativeLayout.class);
      target.tvNoData = finder.findRequiredViewAsType(source, R.id.ll_no_data_root, "field 'tvNoData'", LinearLayout.class);
      target.llWeightRoot = finder.findRequiredViewAsType(source, R.id.ll_weight_root, "field 'llWeightRoot'", LinearLayout.class);
      target.llNetwork = finder.findRequiredViewAsType(source, R.id.ll_network, "field 'llNetwork'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a double unbind. The second call finds target already null and throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLineChart = null;
      target.mainDataLineChart = null;
      target.llDateScaleRoot = null;
      target.tvBluetooth = null;
      target.tvWeight = null;
      target.tvScore = null;
      target.llReprotTime = null;
      target.tvReportTime = null;
      target.llBMI = null;
      target.tvBMI = null;
      target.tvBMINum = null;
      target.llFat = null;
      target.tvFat = null;
      target.tvFatNum = null;
      target.llMuscle = null;
      target.tvMuscle = null;
      target.tvMuscleNum = null;
      target.llWeightTrend = null;
      target.llBluetoothTip = null;
      target.tvTip = null;
      target.rlChartRoot = null;
      target.tvNoData = null;
      target.llWeightRoot = null;
      target.llNetwork = null;

      // Clearing the reference lets the fragment be collected and arms the check above for any
      // later call.
      this.target = null;
    }
  }
}
