/*
 * Handles load-more for a MusicFragment. Once reachedEnd is set it only closes the footer's
 * loading state. Otherwise it fetches more music by sortType: a search by searchKey, or a load by
 * contact type "0" or "1".
 */
package com.selsator.pangker.activity.resource.fragment;

import com.selsator.pangker.ui.LoadMoreListener;

final class MusicActionListener implements LoadMoreListener
{

	final MusicFragment owner;

	MusicActionListener(MusicFragment musicfragment)
	{
		owner = musicfragment;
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
			owner.searchMusic(owner.searchKey);
		} else
		if (owner.sortType == owner.sortTypes[1])
		{
			owner.loadMusicByContact("0");
		} else
		if (owner.sortType == owner.sortTypes[2])
		{
			owner.loadMusicByContact("1");
		}
	}
}
