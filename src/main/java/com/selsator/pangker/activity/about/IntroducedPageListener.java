/*
 * Page-change listener for the intro pager whose three callbacks do nothing; it holds the activity
 * but never reads it.
 */
package com.selsator.pangker.activity.about;

import android.support.v4.view.ViewPager;

final class IntroducedPageListener implements
		ViewPager.OnPageChangeListener {
	final PangkerIntroducedActivity activity;

	IntroducedPageListener(PangkerIntroducedActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int pos) {
	}

	public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

	}

	public final void onPageSelected(int currentPage) {

	}
}
