/*
 * Binds LoginPhoneActivity's seven view fields to the views with matching ids, and clears them
 * again. bind returns an InnerUnbinder whose constructor does the lookups; unbind nulls each field
 * and then the unbinder's own target, so a second call fails.
 */
package com.valdatro.zhinengjing.view.login;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valdatro.zhinengjing.R;

public class LoginPhoneActivity_ViewBinder<T extends LoginPhoneActivity> extends Object implements ViewBinder<T> {
	
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<T>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends com.valdatro.zhinengjing.view.login.LoginPhoneActivity> implements Unbinder {
		protected T target;

		
		/** Find and assign views */
		@SuppressWarnings("unused")
		protected InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;
			// findRequiredViewAsType throws if the id is missing or the view has the wrong type;
			// the quoted field name is used in that error.
			target.etPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'etPhone'", EditText.class);
			target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
			target.etCode = finder.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", EditText.class);
			target.tvGetCode = finder.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
			target.tvVoiceCode = finder.findRequiredViewAsType(source, R.id.tv_voice_code, "field 'tvVoiceCode'", TextView.class);
			target.tvConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
			target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			// target is nulled at the end of unbind, so it being null means the fields were
			// already cleared.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			

			target.etPhone = null;
			target.tvTitle = null;
			target.etCode = null;
			target.tvGetCode = null;
			target.tvVoiceCode = null;
			target.tvConfirm = null;
			target.progressBar = null;

			this.target = null;
		}
	}
}
