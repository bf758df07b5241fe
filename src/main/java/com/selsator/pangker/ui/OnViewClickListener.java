package com.selsator.pangker.ui;

import android.view.View;

/**
 * Callback that receives the view that was clicked.
 */
public interface OnViewClickListener {
	void onViewClick(View view);
}
