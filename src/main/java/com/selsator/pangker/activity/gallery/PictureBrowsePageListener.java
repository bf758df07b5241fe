/*
 * Keeps the picture browser in step with the pager. Each page selection stores the new index,
 * rewrites the "current/total" label and asks the adapter to refresh; the scroll callbacks do
 * nothing.
 */
package com.selsator.pangker.activity.gallery;

import android.support.v4.view.ViewPager;

/**
 * 页面位置变换监听类
 * 
 * @browser com.selsator.pangker.activity.gallery.PictureBrowseActivity
 *
 */
final class PictureBrowsePageListener implements ViewPager.OnPageChangeListener {
	
	final PictureBrowseActivity activity;

	PictureBrowsePageListener(PictureBrowseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int index) {
		activity.currentIndex = index;
		// The index is zero-based, so page 0 of five shows "1/5".
		activity.indexView.setText((index + 1) + "/" + activity.pictures.size());
		activity.pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 未用到
	 */
	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 未用到
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
}
