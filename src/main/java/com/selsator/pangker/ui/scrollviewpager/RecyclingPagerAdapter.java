/*
 * Keeps a stack of pages the pager has destroyed. destroyItem pushes a removed page, and
 * instantiateItem pops the last one into getView, so a page view can be reused for any position.
 */
package com.selsator.pangker.ui.scrollviewpager;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that builds its pages like a list adapter, through getView(position,
 * convertView), handing back pages that left the pager for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> scrap = new ArrayList<View>();

	/** Builds the page at position, reusing convertView when it is not null. */
	public abstract View getView(int position, View convertView);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Last in, first out; an empty stack gives null, and getView then builds a new page.
		View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
		View view = getView(position, convertView);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrap.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity is enough.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Stale pages are dropped so that none built for the old data comes back.
		scrap.clear();
		super.notifyDataSetChanged();
	}
}
