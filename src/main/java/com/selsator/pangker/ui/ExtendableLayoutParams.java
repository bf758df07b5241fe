/*
 * Per-child layout params for the extendable list, carrying the adapter item id, position, view
 * type and selectable flag that RecycleBin reads.
 */
package com.selsator.pangker.ui;

import android.view.ViewGroup;
import android.widget.AbsListView;

public class ExtendableLayoutParams extends AbsListView.LayoutParams {

	long itemId = -1;
	int position;
	int viewType;
	boolean selectable;

	public ExtendableLayoutParams() {
		super(MATCH_PARENT, WRAP_CONTENT);
		viewType = 0;
	}

	public ExtendableLayoutParams(int width) {
		// -2 is WRAP_CONTENT, so only the width is chosen by the caller.
		super(width, -2);
	}
	public ExtendableLayoutParams(ViewGroup.LayoutParams params) {
		super(params);
	}

}
