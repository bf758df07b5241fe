/*
 * Removes the window's title bar before the base setup runs, for screens that show no action bar.
 */
package com.selsator.pangker.activity.common;

import android.os.Bundle;
import android.view.Window;

/**
 * A screen without an action bar (welcome, introduction).
 */
public class CommonPopActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
