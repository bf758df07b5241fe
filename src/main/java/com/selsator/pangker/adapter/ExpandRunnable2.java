/*
 * Posted by ExpandClickListener when the toggle text doesn't match its label. It limits the
 * content to 10 lines, sets that label on the toggle, and stores both in the TextSpeakInfo at the
 * listener's position.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.TextSpeakInfo;

final class ExpandRunnable2 implements Runnable {
	final ExpandClickListener listener;

	ExpandRunnable2(ExpandClickListener expandClickListener) {
		this.listener = expandClickListener;
	}

	@Override
	public void run() {
		listener.toggleView.setText("显示更多");
		TextSpeakInfo speakInfo = listener.adapter.getSpeak(listener.position);
		speakInfo.setBtnShowText("显示更多");
		listener.contentView.setMaxLines(10);
		
		listener.adapter.getSpeak(listener.position).setDescMaxLines(10);
	}
}
