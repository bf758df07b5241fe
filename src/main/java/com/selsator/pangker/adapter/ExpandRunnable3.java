/*
 * Posted to the adapter's handler, it sets the toggle label back to "显示更多" and the description
 * limit to 10 lines, and stores both on owner.getCollection(maxLines).
 */
package com.selsator.pangker.adapter;

final class ExpandRunnable3 implements Runnable {
	final ExpandToggleListener2 holder;

	ExpandRunnable3(ExpandToggleListener2 holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.toggleButton.setText("显示更多");
		holder.owner.getCollection(holder.maxLines).setBtnShowText("显示更多");
		holder.descText.setMaxLines(10);
		holder.owner.getCollection(holder.maxLines).setDescMaxLines(10);
	}
}
