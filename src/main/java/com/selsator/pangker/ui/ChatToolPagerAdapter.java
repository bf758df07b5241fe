/*
 * Pages a fixed list of prebuilt views through a ViewPager. instantiateItem adds the view for the
 * position to the pager and returns that same view as the page key. isViewFromObject can then
 * match pages by equality, and destroyItem removes them by the same key. No state is saved or
 * restored.
 */
package com.selsator.pangker.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class ChatToolPagerAdapter extends PagerAdapter
{

	private List<View> pages = new ArrayList();

	public ChatToolPagerAdapter(ChatToolView chattoolview, List list)
	{
		super();
		chatToolView = chattoolview;
		// The passed list replaces the empty default, and getCount reads its size.
		pages = list;
	}

	@Override
	public void destroyItem(View view, int position, Object obj)
	{
		((ViewPager) view).removeView((View) obj);
	}

	@Override
	public void finishUpdate(View view)
	{
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position)
	{
		((ViewPager) view).addView((View) pages.get(position), 0);
		// The view itself serves as the key, which is what makes the equals test in
		// isViewFromObject work.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view.equals(obj);
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	@Override
	public void startUpdate(View view)
	{
	}

	final ChatToolView chatToolView;

}
