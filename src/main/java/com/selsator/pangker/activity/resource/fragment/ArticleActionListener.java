/*
 * Dispatches the list's load-more event for an ArticleFragment. When owner.loadingMore is true it
 * only tells the controller that loading is complete. Otherwise it fetches more items by sortType:
 * a search by searchKey for sortTypes[0], or a load by contact type "0" or "1".
 */
package com.selsator.pangker.activity.resource.fragment;

import com.selsator.pangker.ui.LoadMoreListener;

final class ArticleActionListener implements LoadMoreListener
{

	final ArticleFragment owner;

	ArticleActionListener(ArticleFragment articlefragment)
	{
		owner = articlefragment;
	}

	@Override
	public final void onLoadMore()
	{
		if (owner.loadingMore)
		{
			owner.loadMoreController.onLoadComplete();
		} else
		if (owner.sortType == owner.sortTypes[0])
		{
			ArticleFragment.loadSearchResults(owner, owner.searchKey);
		} else
		if (owner.sortType == owner.sortTypes[1])
		{
			ArticleFragment.loadByContactType(owner, "0");
		} else
		if (owner.sortType == owner.sortTypes[2])
		{
			ArticleFragment.loadByContactType(owner, "1");
		}
	}
}
