/*
 * Deferred item click. When run, it clicks the child at position only if the list's data is
 * unchanged, the adapter has items, the position is set and in range, and the list still has
 * window focus without being re-attached since rememberAttachCount.
 */
package com.selsator.pangker.ui;

import android.view.View;
import android.widget.ListAdapter;

final class PerformClickRunnable2 extends WindowAttachTracker implements Runnable {
	
	int position;
	
	final ExtendableListView list;

	private PerformClickRunnable2(ExtendableListView listView) {
		super(listView, (byte) 0);
		this.list = listView;
	}

	PerformClickRunnable2(ExtendableListView listView, byte ignored) {
		this(listView);
	}

	public final void run() {
		if (!this.list.dataChanged) {
			ListAdapter adapter = this.list.adapter;
			int position = this.position;

			if ((adapter != null) && (this.list.itemCount > 0) && (position != -1)
					&& (position < adapter.getCount())
					&& isAttachedAndFocused()) {
				View v = this.list.getChildAt(position);

				if (v != null) {
					// position is a child index, so firstPosition is added to get the adapter
					// position; for example, child 2 with firstPosition 10 becomes 12.
					int positionInAdapter = position + this.list.firstPosition;
					this.list.performItemClick(v, positionInAdapter, adapter
							.getItemId(positionInAdapter));
				}
			}
		}
	}

}
