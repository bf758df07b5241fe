/*
 * Opens an article when a row of the ArticleFragment list is tapped: the adapter's item at the
 * tapped position is stored as selectedRes and then handed to ArticleFragment.openArticle.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.AppInfo;

final class ArticleItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final ArticleFragment owner;

	ArticleItemClickListener(ArticleFragment articlefragment) {
		owner = articlefragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		owner.selectedRes = (AppInfo) adapterview.getAdapter()
				.getItem(position);
		ArticleFragment.openArticle(owner, (AppInfo) owner.selectedRes);
	}
}
