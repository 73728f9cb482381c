/*
 * Binds the four annotated views of SwitchMemberActivity by resource id and clears them again.
 * bind returns an InnerUnbinder whose constructor looks up each required view in source and
 * assigns it to the target field. unbind sets those fields to null and drops the target.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.support.v4.widget.NestedScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SwitchMemberActivity_ViewBinder<T extends SwitchMemberActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SwitchMemberActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType is given the field name so that a missing or wrongly typed view can
      // be reported by name.
      target.swipeMenuRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'swipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
      target.llAddMember = finder.findRequiredViewAsType(source, R.id.ll_add_member, "field 'llAddMember'", LinearLayout.class);
      target.tvQuitLogin = finder.findRequiredViewAsType(source, R.id.tv_quit_login, "field 'tvQuitLogin'", TextView.class);
      target.nestedScrollView = finder.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.swipeMenuRecyclerView = null;
      target.llAddMember = null;
      target.tvQuitLogin = null;
      target.nestedScrollView = null;

      this.target = null;
    }
  }
}
