/*
 * Keeps the browse activity in step with the selected page; the scroll callbacks are left empty.
 */
package com.selsator.pangker.activity.gallery;

import android.support.v4.view.ViewPager;

import com.selsator.pangker.entity.PictureViewInfo;

final class PagePositionListener implements ViewPager.OnPageChangeListener {

	final PictureOBrowseActivity activity;

	PagePositionListener(PictureOBrowseActivity pictureBrowseActivity) {
		super();
		this.activity = pictureBrowseActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.index = position;
		// The counter is one-based, so position 2 of 5 pictures shows "3/5".
		activity.indexView.setText(String.valueOf(position + 1) + "/"
				+ activity.pictures.size());
		// A null name leaves the previous page's title in place.
		if (((PictureViewInfo) activity.pictures.get(position)).getPicName() != null)
			activity.titleView.setText(((PictureViewInfo) activity.pictures.get(position))
					.getPicName());
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
