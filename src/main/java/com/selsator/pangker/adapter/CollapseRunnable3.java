/*
 * Posted to the adapter's handler, it sets the toggle label to "收起" and the description limit to
 * 100 lines, and stores both on owner.getCollection(maxLines).
 */
package com.selsator.pangker.adapter;

final class CollapseRunnable3 implements Runnable {
	final ExpandToggleListener2 holder;

	CollapseRunnable3(ExpandToggleListener2 holder2) {
		this.holder = holder2;
	}

	@Override
	public void run() {
		holder.toggleButton.setText("收起");
		holder.owner.getCollection(holder.maxLines).setBtnShowText("收起");
		holder.descText.setMaxLines(100);
		holder.owner.getCollection(holder.maxLines).setDescMaxLines(100);
	}

}
