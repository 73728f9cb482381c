/*
 * Binds three views of MainActivity by id into its fields and returns an Unbinder that nulls them
 * again. The lookups are required ones, so a layout that lacks an id or holds a different view
 * type fails at bind time.
 */
package com.valdatro.zhinengjing.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity_ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The class argument makes each found view type-checked, e.g. navigation_bar must be a
      // CommonTabLayout.
      target.mNavigationBar = finder.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", CommonTabLayout.class);
      target.mFragmentContainer = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
      target.llAcMainNavigationBar = finder.findRequiredViewAsType(source, R.id.ll_ac_main_navigation_bar, "field 'llAcMainNavigationBar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigationBar = null;
      target.mFragmentContainer = null;
      target.llAcMainNavigationBar = null;

      // Clearing the field drops the activity reference and makes the check above fail on any
      // later call.
      this.target = null;
    }
  }
}
