/*
 * Toggles a share reason between expanded and collapsed. A click reads the toggle button's current
 * caption and posts the matching task to the adapter's handler, so the change runs from the
 * handler's queue after the click has returned.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 显示更多
 */
final class ExpandToggleClickListener implements View.OnClickListener {

	final ResGroupshareAdapter adapter;

	TextView button;

	TextView reasonView;

	int position;

	public ExpandToggleClickListener(
			ResGroupshareAdapter paramResGroupshareAdapter,
			TextView button, TextView reasonView, int paramInt) {
		this.adapter = paramResGroupshareAdapter;
		this.button = button;
		this.reasonView = reasonView;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		// Only the exact caption 显示更多 leads to the expand task; any other caption is treated as
		// the collapse case.
		if(button.getText().equals("显示更多"))
			adapter.handler.post(new ExpandTextTask(this));
		else
			adapter.handler.post(new CollapseTextTask(this));
	}
}
