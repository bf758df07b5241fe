package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;

/**
 * Opens the secret of the captured news item when clicked.
 */
final class NewsForwardListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsForwardListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	public final void onClick(View view) {
		this.owner.openSecretInfo(this.news);
	}
}
