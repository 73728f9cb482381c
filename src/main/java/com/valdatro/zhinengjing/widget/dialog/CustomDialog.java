/*
 * Builds a two-button confirmation dialog from the dialog_custom layout, with a title, body text
 * and left and right button labels that callers fill through chained setters that return the
 * dialog itself. The views are looked up only in onCreate, which Dialog runs on the first show()
 * or create(), so any setter that touches a view must be called after that or it hits a null
 * field. Taps on the two buttons go to one ClickListener as left() or right(); the dialog itself
 * does not dismiss on either tap.
 */
package com.valdatro.zhinengjing.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;

public class CustomDialog extends Dialog {
	protected Context context;
	
	private TextView titleText;
	private TextView contentText;
	private TextView leftText;
	private TextView rightText;
	private ClickListener mClickListener;
	
	public CustomDialog(Context context) {
		// The one-argument form applies the MyDialog style, while the other constructor lets the
		// caller choose the theme.
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}
	
	public void setClickListener(ClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inflating with a null parent drops the layout root's own size settings, so WRAP_CONTENT
		// params are handed to setContentView instead.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_custom, null);
		setContentView(view, params);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		leftText = (TextView)view.findViewById(R.id.tv_left);
		rightText = (TextView)view.findViewById(R.id.tv_right);
		leftText.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				// With no listener set, button taps do nothing.
				if (mClickListener != null) {
					mClickListener.left();
				}
				
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.right();
				}
			}
		});
	}
	
	/**
	 * Of the chained setters, only this one works before onCreate, since it touches no view.
	 */
	public CustomDialog cancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}
	
	public CustomDialog setTitle(String title) {
		titleText.setText(title);
		return this;
	}
	
	public CustomDialog setContent(String content) {
		contentText.setText(content);
		return this;
	}
	
	public CustomDialog setLeftText(String text) {
		leftText.setText(text);
		return this;
	}
	
	public CustomDialog setRightText(String text) {
		rightText.setText(text);
		return this;
	}
	
	public CustomDialog setTitleCenter() {
		titleText.setGravity(Gravity.CENTER);
		return this;
	}
	
	public CustomDialog setContentCenter() {
		contentText.setGravity(Gravity.CENTER);
		return this;
	}
	
	public CustomDialog showTitle(boolean show) {
		if (show) {
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}
		return this;
	}
	
	public CustomDialog showRightText(boolean show) {
	    if (show) {
	    	rightText.setVisibility(View.VISIBLE);
	    }else {
	    	rightText.setVisibility(View.GONE);
		}
	    return this;
	}
	
	/**
	 * Takes a color resource id, not an ARGB value, and resolves it through the context's
	 * resources.
	 */
	public CustomDialog setLeftColor(int color) {
		leftText.setTextColor(context.getResources().getColor(color));
		return this;
	}
	
	public CustomDialog setRightColor(int color){
		rightText.setTextColor(context.getResources().getColor(color));
		return this;
	}

    public interface ClickListener{
    	void left();
    	void right();
    }
}
