/*
 * Handles taps on a news row's show-more toggle by posting one of two runnables to the adapter's
 * handler.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

final class ExpandToggleListener2 implements View.OnClickListener {
	final WorldNewsAdapter owner;
	TextView toggleButton, descText;
	int maxLines;

	public ExpandToggleListener2(WorldNewsAdapter worldNewsAdapter, TextView toggle, TextView descText, int maxLines) {
		this.owner = worldNewsAdapter;
		this.toggleButton = toggle;
		this.descText = descText;
		this.maxLines = maxLines;
	}

	@Override
	public void onClick(View view) {
		// The label "显示更多" posts the 100-line runnable; any other label posts the 10-line one.
		if (toggleButton.getText().equals("显示更多")) {
			owner.handler.post(new CollapseRunnable3(this));
		} else {
			owner.handler.post(new ExpandRunnable3(this));
		}
	}
}
