package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;

/**
 * Shares the captured news item through the owning adapter when clicked.
 */
final class NewsShareListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsShareListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final void onClick(View view) {
		WorldNewsAdapter.access$2800(this.owner, this.news);
	}
}
