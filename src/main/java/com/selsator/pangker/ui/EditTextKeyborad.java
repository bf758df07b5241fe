/*
 * Catches the back key in onKeyPreIme, before the input method uses it to hide the keyboard, and
 * calls the release listener; normal EditText handling then continues.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Comment input box that tells its release listener when the user closes the soft keyboard with
 * the back key, so that the screen can leave its reply mode.
 */
public class EditTextKeyborad extends EditText {

	private OnReleaseListener releaseListener;

	public EditTextKeyborad(Context context) {
		super(context);
	}

	public EditTextKeyborad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextKeyborad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnReleaseListener(OnReleaseListener listener) {
		this.releaseListener = listener;
	}

	/** The text typed so far. */
	public CharSequence getInputText() {
		return getText();
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key-up fires, so one press calls onRelease once; with no listener set, the key
		// is just passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && releaseListener != null) {
			releaseListener.onRelease();
		}
		// The super call keeps the default handling, so the keyboard still closes.
		return super.onKeyPreIme(keyCode, event);
	}
}
