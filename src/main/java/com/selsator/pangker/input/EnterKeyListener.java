/*
 * Swallows Enter key events on the field so that no new line is added, and leaves other editor
 * actions to the default handling.
 */
package com.selsator.pangker.input;

import android.view.KeyEvent;
import android.widget.TextView;

final class EnterKeyListener implements TextView.OnEditorActionListener {

	final LineLimitWatcher limitWatcher;

	EnterKeyListener(LineLimitWatcher limitWatcher) {
		this.limitWatcher = limitWatcher;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A null event returns false.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true; // 拦截回车键，不再换行
		}
		return false;
	}

}
