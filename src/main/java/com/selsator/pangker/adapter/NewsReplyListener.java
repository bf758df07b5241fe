/*
 * Opens the captured news item's resource info through the adapter on click; because the item is
 * fixed at construction, each row needs its own listener.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;

final class NewsReplyListener implements View.OnClickListener {

	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsReplyListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View view) {

		NewsViewHolder viewHolder = owner.viewHolder;
		owner.openResourceInfo(news);
	}
}
