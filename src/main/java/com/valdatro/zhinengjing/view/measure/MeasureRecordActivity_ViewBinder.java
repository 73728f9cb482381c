/*
 * Fills MeasureRecordActivity's fourteen view fields from a given source and empties them again.
 * bind creates an InnerUnbinder whose constructor does every lookup. These cover the
 * pull-to-refresh container, the RecyclerView, and for each of four tabs (week, month, year and a
 * custom one) its layout, label and underline. unbind nulls the same fourteen fields and then its
 * own target, after which a second call throws.
 */
package com.valdatro.zhinengjing.view.measure;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.pulltoswipe.PullToRefreshScrollLayout;

public class MeasureRecordActivity_ViewBinder<T extends MeasureRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Static, so the unbinder refers to the activity only through target and not to the binder.
   */
  protected static class InnerUnbinder<T extends MeasureRecordActivity> implements Unbinder {
    /**
     * Set from construction until unbind.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Assigned before the lookups. If one throws, no unbinder is returned, while the fields
      // bound before it stay set.
      this.target = target;

      // A required lookup throws if the id is absent or the view has another type. The quoted
      // field name is used in that error.
      target.mRefreshContainer = finder.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'mRefreshContainer'", PullToRefreshScrollLayout.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      target.layoutWeek = finder.findRequiredViewAsType(source, R.id.layout_week, "field 'layoutWeek'", RelativeLayout.class);
      target.tvWeek = finder.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
      // The underline views are bound as plain View, so no type check applies.
      target.lineWeek = finder.findRequiredView(source, R.id.line_week, "field 'lineWeek'");
      target.layoutMonth = finder.findRequiredViewAsType(source, R.id.layout_month, "field 'layoutMonth'", RelativeLayout.class);
      target.tvMonth = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
      target.lineMonth = finder.findRequiredView(source, R.id.line_month, "field 'lineMonth'");
      target.layoutYear = finder.findRequiredViewAsType(source, R.id.layout_year, "field 'layoutYear'", RelativeLayout.class);
      target.tvYear = finder.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
      target.lineYear = finder.findRequiredView(source, R.id.line_year, "field 'lineYear'");
      // The custom tab's ids are layout_custom, tv_custom and line_custom, while its fields are
      // named with Another; the error message quotes the field name, not the id.
      target.layoutAnother = finder.findRequiredViewAsType(source, R.id.layout_custom, "field 'layoutAnother'", RelativeLayout.class);
      target.tvAnother = finder.findRequiredViewAsType(source, R.id.tv_custom, "field 'tvAnother'", TextView.class);
      target.lineAnother = finder.findRequiredView(source, R.id.line_custom, "field 'lineAnother'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field set in the constructor is nulled here, so a new binding needs an entry in both
      // places.
      target.mRefreshContainer = null;
      target.recyclerView = null;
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

      // Clearing target last is what marks the bindings as cleared.
      this.target = null;
    }
  }
}
