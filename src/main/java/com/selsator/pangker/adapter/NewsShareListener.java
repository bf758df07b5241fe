package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;

/**
 * Opens the place of the captured news item on the map when clicked.
 */
final class NewsShareListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsShareListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final void onClick(View view) {
		this.owner.openLocationMap(this.news);
	}
}
