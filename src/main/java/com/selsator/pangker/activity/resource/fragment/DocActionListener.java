/*
 * Handles load-more for a DocFragment. If reachedEnd is set it only ends the footer's loading
 * state. Otherwise it requests more documents by sortType: a search by searchKey, or a load by
 * contact type "0" or "1".
 */
package com.selsator.pangker.activity.resource.fragment;

import com.selsator.pangker.ui.LoadMoreListener;

final class DocActionListener implements LoadMoreListener
{

	final DocFragment owner;

	DocActionListener(DocFragment docfragment)
	{
		owner = docfragment;
	}

	@Override
	public final void onLoadMore()
	{
		if (owner.reachedEnd)
		{
			owner.footerLoader.onLoadComplete();
		} else
		if (owner.sortType == owner.sortTypes[0])
		{
			owner.searchDocs(owner.searchKey);
		} else
		if (owner.sortType == owner.sortTypes[1])
		{
			owner.loadDocsByContact("0");
		} else
		if (owner.sortType == owner.sortTypes[2])
		{
			owner.loadDocsByContact("1");
		}
	}
}
