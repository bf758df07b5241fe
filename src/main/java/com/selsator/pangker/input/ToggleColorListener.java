/*
 * Colors a button white when a compound button becomes checked and grey when it becomes unchecked,
 * and runs the callback only on check.
 */
package com.selsator.pangker.input;

import android.graphics.Color;
import android.widget.Button;
import android.widget.CompoundButton;

/**
 * 
 * 选中状态改变时切换按钮颜色
 * 
 */
public final class ToggleColorListener implements CompoundButton.OnCheckedChangeListener {

	private CheckedCallback callback;
	private Button button;

	public ToggleColorListener(Button button, CheckedCallback callback) {
		this.button = button;
		this.callback = callback;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			button.setTextColor(Color.WHITE);
			button.setEnabled(true);
			if (callback != null)
				callback.onChecked();
		} else {
			button.setTextColor(Color.GRAY);
			// The button stays enabled in both states; only its color changes.
			button.setEnabled(true);
		}
	}

}
