package com.selsator.pangker.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the popup window on touch events that are outside the bounds
 * of the PopupWindow.
 */
final class DismissOnTouchListener implements View.OnTouchListener {
	/**
	 * The popup whose window is closed when a touch lands outside it.
	 */
	final BasePopupMenu menu;

	DismissOnTouchListener(BasePopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// ACTION_OUTSIDE only arrives if the window watches outside touches; all other events
		// return false so the content still gets them.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			menu.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
