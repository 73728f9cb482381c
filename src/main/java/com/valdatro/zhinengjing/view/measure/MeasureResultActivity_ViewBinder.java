/*
 * Fills MeasureResultActivity's nine view fields from a given source and empties them again. They
 * include the dashboard, the weight and weight-change texts and the medal image. bind returns an
 * InnerUnbinder whose constructor does every typed lookup at once. The activity may use the fields
 * from when bind returns until unbind runs, after which they are null.
 */
package com.valdatro.zhinengjing.view.measure;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.DashBoardView;

// Generated code from Butter Knife. Do not modify!
public class MeasureResultActivity_ViewBinder<T extends com.valdatro.zhinengjing.view.measure.MeasureResultActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.valdatro.zhinengjing.view.measure.MeasureResultActivity> implements Unbinder {
    /**
     * Holding the unbinder keeps the activity referenced until unbind runs.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Stored before the lookups. A failing lookup throws from the constructor, with the earlier
      // fields already set.
      this.target = target;

      // The view with id dashBoardView must be the app's DashBoardView or a subclass for the typed
      // lookup to pass. A missing id or another type throws, with the quoted field name in the
      // error.
      target.dashBoardView = finder.findRequiredViewAsType(source, R.id.dashBoardView, "field 'dashBoardView'", DashBoardView.class);
      // The three roots must be LinearLayouts, img_medal and img_up_or_down ImageViews, and the
      // remaining three TextViews, matching the declared field classes.
      target.llWeightRoot = finder.findRequiredViewAsType(source, R.id.ll_weight_root, "field 'llWeightRoot'", LinearLayout.class);
      target.tvWeight = finder.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
      target.tvWeightChange = finder.findRequiredViewAsType(source, R.id.tv_weight_change, "field 'tvWeightChange'", TextView.class);
      target.imgMedal = finder.findRequiredViewAsType(source, R.id.img_medal, "field 'imgMedal'", ImageView.class);
      target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
      target.llIndexRoot = finder.findRequiredViewAsType(source, R.id.ll_index_root, "field 'llIndexRoot'", LinearLayout.class);
      target.imgUpOrDown = finder.findRequiredViewAsType(source, R.id.img_up_or_down, "field 'imgUpOrDown'", ImageView.class);
      target.llBgGreenRoot = finder.findRequiredViewAsType(source, R.id.ll_bg_green_root, "field 'llBgGreenRoot'", LinearLayout.class);
    }

    /**
     * Nulls every bound field so the activity stops holding its views. A second call throws
     * because target is already cleared.
     */
    @Override public void unbind() {
      // Read once into a local, which the check and the nulling below both use.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.dashBoardView = null;
      target.llWeightRoot = null;
      target.tvWeight = null;
      target.tvWeightChange = null;
      target.imgMedal = null;
      target.tvDesc = null;
      target.llIndexRoot = null;
      target.imgUpOrDown = null;
      target.llBgGreenRoot = null;

      this.target = null;
    }
  }
}
