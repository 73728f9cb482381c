/*
 * Binds the six views of ChangePhoneActivity and releases them later. bind hands the activity,
 * Finder and source to InnerUnbinder, whose constructor looks up each required view by id, casts
 * it to its declared type and stores it in the matching activity field. unbind sets those fields
 * and its own target to null, so it can succeed only once.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;

public class ChangePhoneActivity_ViewBinder<T extends ChangePhoneActivity> implements ViewBinder<T> {

    @Override           // unbinder就是解绑器
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All lookups run inside the constructor, so every field is set by the time bind returns.
        return new ChangePhoneActivity_ViewBinder.InnerUnbinder<>(target, finder, source);
    }                                                                               //target就是activity的对象

    protected static class InnerUnbinder<T extends ChangePhoneActivity> implements Unbinder {
        protected T target;                                                //Finder是一个查找器，InnerUnbinder是解绑器的实现类

        protected InnerUnbinder(T target, Finder finder, Object source) {           //内部解绑类的构造函数
            this.target = target;

            // The string names the field, so a missing or wrongly typed view can be reported by
            // field name.
            target.etPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'etPhone'", EditText.class);
            target.etCode = finder.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", EditText.class);
            target.tvGetCode = finder.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
            target.tvVoiceCode = finder.findRequiredViewAsType(source, R.id.tv_voice_code, "field 'tvVoiceCode'", TextView.class);
            target.tvConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        }                                                                           //强转后的view在赋值给Activity中的变量和控件

        //如果已经解绑，再次调用会报错
        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run on this instance.
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.etPhone = null;
                target.etCode = null;
                target.tvGetCode = null;
                target.tvVoiceCode = null;
                target.tvConfirm = null;
                target.progressBar = null;
                // Clearing target is what makes a second call throw.
                this.target = null;
            }
        }
    }
}
