/*
 * Shows one text hint in its own window over the app, and that window never takes focus or
 * touches. The constructor inflates the hint view, starts it invisible and adds it through the
 * window manager. Callers then set its text and visibility, and call dismiss to remove the window.
 * The four alias setters only forward to setHintText and setHintVisibility.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

/**
 * 通用文本字母集字母提示
 * 
 *
 */
public final class CharHintPopup {

	private Context context;
	private WindowManager windowManager;
	private TextView hintView;

	public CharHintPopup(Context context) {
		this.context = context;
		hintView = (TextView) LayoutInflater.from(this.context).inflate(
				R.layout.popup_char_hint, null);
		// The window is added while the hint is invisible, so nothing appears until a caller sets
		// it visible.
		hintView.setVisibility(View.INVISIBLE);
		// With FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE, keys and touches go on to whatever lies
		// beneath the hint window.
		WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams
			    (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		try {
			windowManager.addView(hintView, wmLayoutParams);
		} catch (Exception exception) {

		}
	}

	public void dismiss() {
		// Removes the window that the constructor added.
		windowManager.removeView(hintView);

	}

	/**
	 * 显示状态
	 */
	public void setHintVisibility(int visibility) {
		hintView.setVisibility(visibility);
	}

	/**
	 * 设置提示文本
	 */
	public void setHintText(String text) {
		hintView.setText(text);
	}

	// Other names the screens use for the members above.

	public void setLetter(String letter) {
		setHintText(letter);
	}

	public void setText(String text) {
		setHintText(text);
	}

	public void setLetterVisibility(int visibility) {
		setHintVisibility(visibility);
	}

	public void setVisibility(int visibility) {
		setHintVisibility(visibility);
	}
}
