/*
 * Fills MineFragment's nine view fields from a given source and later empties them. bind hands the
 * work to an InnerUnbinder whose constructor looks up each view and assigns it, so the fields are
 * set by the time bind returns. The returned unbinder keeps a reference to the fragment until
 * unbind nulls the same nine fields and then its own reference.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;

public class MineFragment_ViewBinder<T extends MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Static, so the unbinder refers only to the fragment it was given and not to the binder that
   * made it.
   */
  protected static class InnerUnbinder<T extends MineFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as released.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Stored before the lookups. If one throws, the constructor fails and no unbinder is
      // returned, while the fields assigned before it stay set.
      this.target = target;

      // Each view is required. A missing id or a wrong view type fails here, and the quoted field
      // name goes into the error message.
      target.imgAvatar = finder.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
      target.llMyInfo = finder.findRequiredViewAsType(source, R.id.ll_my_info, "field 'llMyInfo'", LinearLayout.class);
      target.llOperationGuide = finder.findRequiredViewAsType(source, R.id.ll_operation_guide, "field 'llOperationGuide'", LinearLayout.class);
      target.llFeedback = finder.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
      target.llSwitchAccount = finder.findRequiredViewAsType(source, R.id.ll_switch_account, "field 'llSwitchAccount'", LinearLayout.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
      target.tvUpdate = finder.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind() works once only; a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this the fragment holds no views, so updateUI() would throw a NullPointerException.
      target.imgAvatar = null;
      target.llMyInfo = null;
      target.llOperationGuide = null;
      target.llFeedback = null;
      target.llSwitchAccount = null;
      target.tvPhone = null;
      target.tvNickname = null;
      target.tvUpdate = null;
      target.tvVersion = null;

      // The null check at the top of unbind tests this field, and clearing it stops the unbinder
      // from keeping the fragment referenced.
      this.target = null;
    }
  }
}
