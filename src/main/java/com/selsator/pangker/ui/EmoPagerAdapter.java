/*
 * Pages a fixed list of prebuilt views through a ViewPager, using the older View-based
 * PagerAdapter callbacks. Each page view is its own key object, so the pager adds and removes the
 * list's views directly and matches them by equality. No state is saved or restored.
 */
package com.selsator.pangker.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class EmoPagerAdapter extends PagerAdapter {

	private List<View> pages = new ArrayList<View>();
	final EmoView emoView;

	public EmoPagerAdapter(EmoView emoview, List list) {
		this.emoView = emoview;
		// The caller's list is held, not copied, so changing it later also changes what getCount
		// and instantiateItem see.
		this.pages = list;
	}
    @Override
    public final void destroyItem(View vPager, int index, Object localObject) {
    	((ViewPager) vPager).removeView((View) localObject);
    }
    @Override
    public final void finishUpdate(View paramView) {
    }
    @Override
    public final int getCount() {
        return pages.size();
    }
    
    @Override
    public final Object instantiateItem(View vPager, int index) {
    	((ViewPager) vPager).addView(pages.get(index), 0);
        // The returned key is the view itself, which isViewFromObject then matches by equality.
        return pages.get(index);
    }
    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView.equals(paramObject);
    }
    @Override
    public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
    }
    @Override
    public final Parcelable saveState() {
        return null;
    }
    @Override
    public final void startUpdate(View paramView) {
    }
}
