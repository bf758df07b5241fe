/*
 * Switches the clicked label between 显示更多 and 收起, and with it lets the text view show all lines or
 * at most 10.
 */
package com.selsator.pangker.input;

import android.view.View;
import android.widget.TextView;

/**
 * 
 * 文本“显示更多”和“收起”的切换
 * 
 */
public final class ExpandToggleListener implements View.OnClickListener {
	private TextView textView;

	public ExpandToggleListener(TextView textView) {
		super();
		this.textView = textView;
	}

	@Override
	public final void onClick(View v) {
		TextView textView = (TextView) v;
		// Any label other than 显示更多 leads to collapsing, including a label with any other starting
		// text.
		if (textView.getText().equals("显示更多")) {
			textView.setText("收起");
			this.textView.setMaxLines(Integer.MAX_VALUE);
		} else {
			textView.setText("显示更多");
			this.textView.setMaxLines(10);
		}
	}

}
