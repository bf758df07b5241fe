package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;

/**
 * On click, hands the captured news item to the adapter's resource-info action; the holder read
 * beforehand is not used.
 */
final class NewsCommentListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsCommentListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final void onClick(View view) {
		NewsViewHolder viewHolder = owner.viewHolder;
		owner.openResourceInfo(news);
	}
}
