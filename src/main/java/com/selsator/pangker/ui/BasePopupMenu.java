package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popup menus: owns the PopupWindow (closed by a touch outside it) and the
 * window manager used to measure the screen. Subclasses set the content view, call prepare()
 * and then show the window.
 */
public abstract class BasePopupMenu {

	protected final Context context;
	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;
	protected View rootView;
	protected Drawable background = null;

	public BasePopupMenu(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new DismissOnTouchListener(this));
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/** Readies the window for showing: background, size, touch rules and content. */
	protected void prepare() {
		if (rootView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(rootView);
	}

	protected void preShow() {
		prepare();
	}

	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
	}

	public void setContentView(View root) {
		rootView = root;
		popupWindow.setContentView(root);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
