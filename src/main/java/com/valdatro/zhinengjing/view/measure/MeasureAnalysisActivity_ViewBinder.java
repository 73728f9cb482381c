/*
 * Binds the seven annotated views of MeasureAnalysisActivity for Butter Knife. bind passes the
 * finder, target and source to InnerUnbinder. Its constructor looks up each view by id and assigns
 * it to the matching activity field, and unbind later sets the same fields back to null.
 */
package com.valdatro.zhinengjing.view.measure;

import android.support.v4.widget.NestedScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.SlidingView;

public class MeasureAnalysisActivity_ViewBinder<T extends MeasureAnalysisActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MeasureAnalysisActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails, naming the quoted field, when a view is missing or is not of
     * the given class.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvDataCount = finder.findRequiredViewAsType(source, R.id.tv_data_count, "field 'tvDataCount'", TextView.class);
      target.llDataCountRoot = finder.findRequiredViewAsType(source, R.id.ll_data_count_root, "field 'llDataCountRoot'", LinearLayout.class);
      target.llRootExpand = finder.findRequiredViewAsType(source, R.id.ll_root_expand, "field 'llRootExpand'", LinearLayout.class);
      target.slidingView = finder.findRequiredViewAsType(source, R.id.slidingView, "field 'slidingView'", SlidingView.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
      target.imgBack = finder.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
      target.tvContrastText = finder.findRequiredViewAsType(source, R.id.tv_contrast_text, "field 'tvContrastText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, because the first call clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvDataCount = null;
      target.llDataCountRoot = null;
      target.llRootExpand = null;
      target.slidingView = null;
      target.scrollView = null;
      target.imgBack = null;
      target.tvContrastText = null;

      this.target = null;
    }
  }
}
