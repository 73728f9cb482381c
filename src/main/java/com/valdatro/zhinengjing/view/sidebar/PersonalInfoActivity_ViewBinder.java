/*
 * Butter Knife binder for PersonalInfoActivity. bind creates an InnerUnbinder whose constructor
 * looks up each view by id in source and writes it straight into the activity's fields. unbind
 * later nulls those same fields. The activity's fields must therefore stay non-private and keep
 * the names and types used here, and every field set in the constructor needs a matching line in
 * unbind.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;

public class PersonalInfoActivity_ViewBinder<T extends PersonalInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call returns a new unbinder for this target; the caller has to keep it in order to call
    // unbind later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PersonalInfoActivity> implements Unbinder {
    /**
     * Set from construction until the first unbind, and null from then on.
     */
    protected T target;

    /**
     * source is the object the finder searches for the ids; it is passed through to each lookup
     * unchanged.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      // If any lookup below throws, the constructor fails and no unbinder reaches the caller.
      this.target = target;

      // findRequiredViewAsType throws if the id is missing from the layout or the view has a
      // different type. Every field here is therefore non-null after binding.
      target.llInfoTop = finder.findRequiredViewAsType(source, R.id.ll_info_top, "field 'llInfoTop'", LinearLayout.class);
      // The female and male choices each bind a row, an avatar and a label. The quoted names exist
      // only for the error message, so they should match the field names.
      target.llFemale = finder.findRequiredViewAsType(source, R.id.ll_female, "field 'llFemale'", LinearLayout.class);
      target.imgAvatarFemale = finder.findRequiredViewAsType(source, R.id.img_avatar_female, "field 'imgAvatarFemale'", ImageView.class);
      target.tvFemale = finder.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
      target.llMale = finder.findRequiredViewAsType(source, R.id.ll_male, "field 'llMale'", LinearLayout.class);
      target.imgAvatarMale = finder.findRequiredViewAsType(source, R.id.img_avatar_male, "field 'imgAvatarMale'", ImageView.class);
      target.tvMale = finder.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
      // The layout must hold an EditText, or a subclass of it, under this id.
      target.etNickname = finder.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
      target.tvHeight = finder.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
      target.tvCalendar = finder.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.llChangePhone = finder.findRequiredViewAsType(source, R.id.ll_change_phone, "field 'llChangePhone'", LinearLayout.class);
      target.tvSubmit = finder.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
      // rlPhone is a RelativeLayout while the other rows are LinearLayouts. Changing a view's
      // class in the layout means changing both the class here and the field's type.
      target.rlPhone = finder.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      // A local copy is used so that the null check and the clearing below work on the same
      // reference.
      T target = this.target;
      // unbind may run only once. A second call throws because target was cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields releases the view references held by the activity.
      target.llInfoTop = null;
      // The order of clearing does not matter, but a field left out here would still hold its view
      // after unbind.
      target.llFemale = null;
      target.imgAvatarFemale = null;
      target.tvFemale = null;
      target.llMale = null;
      target.imgAvatarMale = null;
      target.tvMale = null;
      target.etNickname = null;
      target.tvHeight = null;
      target.tvCalendar = null;
      target.tvPhone = null;
      target.llChangePhone = null;
      target.tvSubmit = null;
      target.rlPhone = null;

      // Clearing target is what marks this binder as already unbound.
      this.target = null;
    }
  }
}
