/*
 * Timer task that InputDialog.show schedules 250 ms ahead; it toggles the soft keyboard, which
 * shows it when hidden, and runs on the Timer's background thread.
 */
package com.selsator.pangker.ui.dialog;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class KeyboardShowTask extends TimerTask {
	
	private final InputMethodManager inputMethodManager;
	
	KeyboardShowTask(InputMethodManager inputMethodManager) {
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public final void run() {
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
