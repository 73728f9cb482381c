/*
 * Binds the activity's eight annotated view fields by resource id and clears them again. bind
 * creates an InnerUnbinder whose constructor looks up each view in source through the Finder,
 * which fails with the quoted field name when a required view is missing or of the wrong type.
 * unbind nulls every field and then its own target reference.
 */
package com.valdatro.zhinengjing.view.measure;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;

public class CalendarActivity_ViewBinder<T extends CalendarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CalendarActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTimeStartHint = finder.findRequiredViewAsType(source, R.id.tv_time_start_hint, "field 'tvTimeStartHint'", TextView.class);
      target.tvEndTimeHint = finder.findRequiredViewAsType(source, R.id.tv_end_time_hint, "field 'tvEndTimeHint'", TextView.class);
      target.tvStartPrefix = finder.findRequiredViewAsType(source, R.id.tv_start_prefix, "field 'tvStartPrefix'", TextView.class);
      target.tvStartTime = finder.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
      target.tvEndPrefix = finder.findRequiredViewAsType(source, R.id.tv_end_prefix, "field 'tvEndPrefix'", TextView.class);
      target.tvEndTime = finder.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
      target.rlvCalender = finder.findRequiredViewAsType(source, R.id.plan_time_calender, "field 'rlvCalender'", RecyclerView.class);
      target.plan_time_txt_month = finder.findRequiredViewAsType(source, R.id.plan_time_txt_month, "field 'plan_time_txt_month'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after a completed unbind, so this guards against a second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTimeStartHint = null;
      target.tvEndTimeHint = null;
      target.tvStartPrefix = null;
      target.tvStartTime = null;
      target.tvEndPrefix = null;
      target.tvEndTime = null;
      target.rlvCalender = null;
      target.plan_time_txt_month = null;

      this.target = null;
    }
  }
}
