package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;

/**
 * Forwards the captured news item through the owning adapter when clicked.
 */
final class NewsForwardListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsForwardListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final void onClick(View view) {
		WorldNewsAdapter.access$2300(this.owner, this.news);
	}
}
