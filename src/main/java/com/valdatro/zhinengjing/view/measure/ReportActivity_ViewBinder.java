/*
 * Fills ReportActivity's thirty-nine view fields from a given source and empties them on unbind.
 * Each field is found with findRequiredView into one shared local and, unless declared as plain
 * View, checked with castView. The fields form groups: the date-scale and date-select rows, four
 * period tabs (week, month, year, another), the two charts, and a no-data panel. Then come four
 * metric tabs for weight, fat, BMI and muscle, each with a number, label, layout and underline,
 * and finally the record count, the chart container and a failure panel. bind returns an
 * InnerUnbinder that keeps the activity until unbind nulls every field.
 */
package com.valdatro.zhinengjing.view.measure;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.JSDataLineChart;
import com.github.mikephil.charting.charts.LineChart;

/**
 * The binder has no fields, so one instance can bind any ReportActivity, with each bind making a
 * fresh unbinder.
 */
public class ReportActivity_ViewBinder<T extends ReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind returns its own unbinder, which holds the target until unbind is called.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Static, so it refers to the activity only through target and not to the binder.
   */
  protected static class InnerUnbinder<T extends ReportActivity> implements Unbinder {
    /**
     * Held for the unbinder's whole life until unbind clears it.
     */
    protected T target;

    /**
     * findRequiredView throws when the id is absent from the source, naming the field in its
     * message. castView throws when the found view is not of the field's class, so a layout edit
     * that changes a view type fails here at bind time.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each found view is copied into its field before the next lookup overwrites this local.
      View view;
      // If a lookup throws, castView for it never runs, and the fields assigned before it stay set
      // on the activity.
      view = finder.findRequiredView(source, R.id.ll_date_scale_root, "field 'llDateScaleRoot'");
      target.llDateScaleRoot = finder.castView(view, R.id.ll_date_scale_root, "field 'llDateScaleRoot'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.ll_select_date_root, "field 'llSelectDateRoot'");
      target.llSelectDateRoot = finder.castView(view, R.id.ll_select_date_root, "field 'llSelectDateRoot'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_select_date, "field 'tvSelectDate'");
      target.tvSelectDate = finder.castView(view, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
      // The four period tabs are bound in the same pattern: layout as RelativeLayout, label as
      // TextView, then underline.
      view = finder.findRequiredView(source, R.id.layout_week, "field 'layoutWeek'");
      target.layoutWeek = finder.castView(view, R.id.layout_week, "field 'layoutWeek'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
      target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
      view = finder.findRequiredView(source, R.id.line_week, "field 'lineWeek'");
      // Fields declared as plain View take the found view without a cast. Underline views for the
      // tabs are bound this way.
      target.lineWeek = view;
      view = finder.findRequiredView(source, R.id.layout_month, "field 'layoutMonth'");
      target.layoutMonth = finder.castView(view, R.id.layout_month, "field 'layoutMonth'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
      target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
      view = finder.findRequiredView(source, R.id.line_month, "field 'lineMonth'");
      target.lineMonth = view;
      view = finder.findRequiredView(source, R.id.layout_year, "field 'layoutYear'");
      target.layoutYear = finder.castView(view, R.id.layout_year, "field 'layoutYear'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
      target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
      view = finder.findRequiredView(source, R.id.line_year, "field 'lineYear'");
      target.lineYear = view;
      view = finder.findRequiredView(source, R.id.layout_another, "field 'layoutAnother'");
      target.layoutAnother = finder.castView(view, R.id.layout_another, "field 'layoutAnother'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_another, "field 'tvAnother'");
      target.tvAnother = finder.castView(view, R.id.tv_another, "field 'tvAnother'", TextView.class);
      view = finder.findRequiredView(source, R.id.line_another, "field 'lineAnother'");
      target.lineAnother = view;
      // The chart and its marker overlay must both exist in the layout. The activity positions the
      // marker using the chart's pixel coordinates and height.
      view = finder.findRequiredView(source, R.id.lineChart, "field 'mLineChart'");
      target.mLineChart = finder.castView(view, R.id.lineChart, "field 'mLineChart'", LineChart.class);
      view = finder.findRequiredView(source, R.id.jsLineChart, "field 'jsDataLineChart'");
      target.jsDataLineChart = finder.castView(view, R.id.jsLineChart, "field 'jsDataLineChart'", JSDataLineChart.class);
      // The no-data pair is a LinearLayout root and its TextView; castView rejects any other class
      // for either.
      view = finder.findRequiredView(source, R.id.ll_no_data_root, "field 'llNoDataRoot'");
      target.llNoDataRoot = finder.castView(view, R.id.ll_no_data_root, "field 'llNoDataRoot'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
      target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
      // The four metrics each have number text, label text, layout and underline. Numbers and
      // labels go weight, fat, BMI, muscle, while layouts and underlines go weight, BMI, fat,
      // muscle. Each lookup stands alone, so the order has no effect on the result.
      view = finder.findRequiredView(source, R.id.tv_weight_num, "field 'tvWeightNum'");
      target.tvWeightNum = finder.castView(view, R.id.tv_weight_num, "field 'tvWeightNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_fat_num, "field 'tvFatNum'");
      target.tvFatNum = finder.castView(view, R.id.tv_fat_num, "field 'tvFatNum'", TextView.class);
      // Resource ids such as tv_BMI_num keep their capitals, and the id names in the layout must
      // match them exactly.
      view = finder.findRequiredView(source, R.id.tv_BMI_num, "field 'tvBMINum'");
      target.tvBMINum = finder.castView(view, R.id.tv_BMI_num, "field 'tvBMINum'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_muscle_num, "field 'tvMuscleNum'");
      target.tvMuscleNum = finder.castView(view, R.id.tv_muscle_num, "field 'tvMuscleNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
      target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_fat, "field 'tvFat'");
      target.tvFat = finder.castView(view, R.id.tv_fat, "field 'tvFat'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_BMI, "field 'tvBMI'");
      target.tvBMI = finder.castView(view, R.id.tv_BMI, "field 'tvBMI'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_muscle, "field 'tvMuscle'");
      target.tvMuscle = finder.castView(view, R.id.tv_muscle, "field 'tvMuscle'", TextView.class);
      view = finder.findRequiredView(source, R.id.layout_weight, "field 'layoutWeight'");
      target.layoutWeight = finder.castView(view, R.id.layout_weight, "field 'layoutWeight'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.layout_BMI, "field 'layoutBMI'");
      target.layoutBMI = finder.castView(view, R.id.layout_BMI, "field 'layoutBMI'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.layout_fat, "field 'layoutFat'");
      target.layoutFat = finder.castView(view, R.id.layout_fat, "field 'layoutFat'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.layout_muscle, "field 'layoutMuscle'");
      target.layoutMuscle = finder.castView(view, R.id.layout_muscle, "field 'layoutMuscle'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.line_weight, "field 'lineWeight'");
      target.lineWeight = view;
      view = finder.findRequiredView(source, R.id.line_BMI, "field 'lineBMI'");
      target.lineBMI = view;
      view = finder.findRequiredView(source, R.id.line_fat, "field 'lineFat'");
      target.lineFat = view;
      view = finder.findRequiredView(source, R.id.line_muscle, "field 'lineMuscle'");
      target.lineMuscle = view;
      // The last four lookups cover the record count, the chart container, and the failure panel
      // with its refresh text. rl_chart_root must be a RelativeLayout and ll_failure_root a
      // LinearLayout, or castView throws.
      view = finder.findRequiredView(source, R.id.tv_all_record_num, "field 'tvAllRecordNum'");
      target.tvAllRecordNum = finder.castView(view, R.id.tv_all_record_num, "field 'tvAllRecordNum'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_chart_root, "field 'rlChartRoot'");
      target.rlChartRoot = finder.castView(view, R.id.rl_chart_root, "field 'rlChartRoot'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.ll_failure_root, "field 'llFailureRoot'");
      target.llFailureRoot = finder.castView(view, R.id.ll_failure_root, "field 'llFailureRoot'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
      target.tvRefresh = finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field the constructor set is nulled, in the same order. Any order would do, but a
      // field added to one list must be added to the other.
      target.llDateScaleRoot = null;
      target.llSelectDateRoot = null;
      target.tvSelectDate = null;
      target.layoutWeek = null;
      target.tvWeek = null;
      target.lineWeek = null;
      target.layoutMonth = null;
      target.tvMonth = null;
      target.lineMonth = null;
      target.layoutYear = null;
      target.tvYear = null;
      target.lineYear = null;
      target.layoutAnother = null;
      target.tvAnother = null;
      target.lineAnother = null;
      // Only the references are dropped; nothing is done to the charts or their data.
      target.mLineChart = null;
      target.jsDataLineChart = null;
      target.llNoDataRoot = null;
      target.tvNoData = null;
      target.tvWeightNum = null;
      target.tvFatNum = null;
      target.tvBMINum = null;
      target.tvMuscleNum = null;
      target.tvWeight = null;
      target.tvFat = null;
      target.tvBMI = null;
      target.tvMuscle = null;
      target.layoutWeight = null;
      target.layoutBMI = null;
      target.layoutFat = null;
      target.layoutMuscle = null;
      target.lineWeight = null;
      target.lineBMI = null;
      target.lineFat = null;
      target.lineMuscle = null;
      target.tvAllRecordNum = null;
      target.rlChartRoot = null;
      target.llFailureRoot = null;
      target.tvRefresh = null;

      // Clearing target marks these bindings as released. Any later unbind call fails at the check
      // above.
      this.target = null;
    }
  }
}
