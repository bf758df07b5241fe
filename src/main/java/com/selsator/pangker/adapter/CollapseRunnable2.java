/*
 * Posted by ExpandClickListener when the toggle text matches the label it checks. It sets a new
 * toggle label, raises the content to 100 lines, and records both in the row's TextSpeakInfo.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.TextSpeakInfo;

final class CollapseRunnable2 implements Runnable {
	final ExpandClickListener listener;

	CollapseRunnable2(ExpandClickListener expandClickListener) {
		this.listener = expandClickListener;
	}

	@Override
	public void run() {
		listener.toggleView.setText("收起");
		TextSpeakInfo speakInfo = listener.adapter.getSpeak(listener.position);
		speakInfo.setBtnShowText("收起");
		listener.contentView.setMaxLines(100);
		
		// The model at the same position gets the same limit as the view, so the two agree until
		// the next toggle.
		listener.adapter.getSpeak(listener.position).setDescMaxLines(100);
	}
}
