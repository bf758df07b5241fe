/*
 * Long-press handler for a news text view that offers the item's description in the adapter's copy
 * dialog.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.entity.WorldNewsCollection;
import com.selsator.pangker.util.CommonUtil;

final class NewsLongClickListener implements View.OnLongClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsLongClickListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final boolean onLongClick(View view) {
		TextView textView = (TextView) view;
		if (!CommonUtil.isBlank(textView.getText().toString())) {
			this.owner.showCopyDialog(this.news.getResDesc());
		}
		// Returns true even when no dialog is shown, so the long press is always consumed.
		return true;
	}
}
