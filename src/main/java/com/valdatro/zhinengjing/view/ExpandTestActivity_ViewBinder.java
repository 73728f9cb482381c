/*
 * Binder for ExpandTestActivity in the Butter Knife style: bind looks up six views in source by id
 * and writes them into the activity's fields, and the returned Unbinder clears those fields again.
 * The Unbinder keeps a reference to the activity until unbind runs, so the activity stays
 * reachable through it until then.
 */
package com.valdatro.zhinengjing.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.expand.ExpandLayout;

public class ExpandTestActivity_ViewBinder<T extends com.valdatro.zhinengjing.view.ExpandTestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.valdatro.zhinengjing.view.ExpandTestActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view has a different type. rl_title is bound
      // to ll03.
      target.expand1 = finder.findRequiredViewAsType(source, R.id.expand1, "field 'expand1'", ExpandLayout.class);
      // Field names and ids differ: ll1 takes ll_01 and ll02 takes ll_02.
      target.ll1 = finder.findRequiredViewAsType(source, R.id.ll_01, "field 'll1'", LinearLayout.class);
      target.expand2 = finder.findRequiredViewAsType(source, R.id.expand2, "field 'expand2'", ExpandLayout.class);
      target.ll02 = finder.findRequiredViewAsType(source, R.id.ll_02, "field 'll02'", LinearLayout.class);
      target.expand3 = finder.findRequiredViewAsType(source, R.id.expand3, "field 'expand3'", ExpandLayout.class);
      target.ll03 = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'll03'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works only once; a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the fields set in the constructor are cleared; after this, reading them on the
      // activity gives null.
      target.expand1 = null;
      target.ll1 = null;
      target.expand2 = null;
      target.ll02 = null;
      target.expand3 = null;
      target.ll03 = null;

      // Nulling target is what marks the bindings as cleared.
      this.target = null;
    }
  }
}
