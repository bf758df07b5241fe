/*
 * Sets a screen's title in two places: the activity's custom title view when it exists, and the
 * platform action bar, or the activity's own title when there is no action bar. Every other setter
 * funnels into setTitle(CharSequence).
 */
package com.selsator.pangker.activity.common;

import android.app.ActionBar;
import android.widget.TextView;

/**
 * The title of a screen's action bar: the custom title view once initCostomActionbar() has set
 * it up, else the platform action bar's title.
 */
public final class CustomActionBar {

	private final ActionBarPopActivity activity;

	/**
	 * Package-private, so only classes in this package create it, each for one screen.
	 */
	CustomActionBar(ActionBarPopActivity activity) {
		this.activity = activity;
	}

	public void setTitle(CharSequence title) {
		TextView titleView = activity.mActionbarTitle;
		if (titleView != null) {
			titleView.setText(title);
		}
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setTitle(title);
		} else {
			activity.setTitle(title);
		}
	}

	public void setTitle(int resId) {
		setTitle(activity.getString(resId));
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setTitleRes(int resId) {
		setTitle(resId);
	}

	public void setTitleResource(int resId) {
		setTitle(resId);
	}
}
