/*
 * Click handler for a news text view that opens the item's text detail through openTextSpeakInfo.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.WorldNewsCollection;
import com.selsator.pangker.ui.AutoLinkTextView;

final class NewsTextClickListener implements View.OnClickListener {
	private final WorldNewsCollection news;
	final WorldNewsAdapter owner;

	NewsTextClickListener(WorldNewsAdapter adapter, WorldNewsCollection news) {
		this.owner = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		AutoLinkTextView textView = (AutoLinkTextView) v;
		// A tap that the AutoLinkTextView reports as a link click does not open the detail.
		if (!textView.isLinkClicked()) {
			owner.openTextSpeakInfo(news);
		}
	}
}
