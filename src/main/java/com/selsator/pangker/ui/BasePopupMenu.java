/*
 * Owns one PopupWindow set up in the constructor. A subclass supplies the content view, calls
 * prepare(), then shows the window itself, and dismiss() closes it. A subclass that implements
 * PopupWindow.OnDismissListener is registered as its own dismiss listener with no further code.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window holding a menu's content view. Touches outside it close it; subclasses place it
 * next to an anchor and call prepare() before showing.
 */
public class BasePopupMenu {

	protected final Context context;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;
	private View rootView;

	public BasePopupMenu(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		// Every touch on the window passes first through DismissOnTouchListener, which is given
		// this menu.
		popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (this instanceof PopupWindow.OnDismissListener) {
			popupWindow.setOnDismissListener((PopupWindow.OnDismissListener) this);
		}
	}

	public void setContentView(View root) {
		rootView = root;
		popupWindow.setContentView(root);
	}

	/** Sizes the window to its content and lets it take focus and outside touches. */
	protected void prepare() {
		// Fails fast, so a window is never prepared without content.
		if (rootView == null) {
			throw new IllegalStateException("setContentView was not called");
		}
		// ColorDrawable(0) is fully transparent, so only the content view is drawn.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
