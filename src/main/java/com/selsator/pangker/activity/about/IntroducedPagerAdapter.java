/*
 * Supplies the intro ViewPager with one page per entry in the activity's guideImages, each built
 * from the same layout, with its enter button wired to the activity's enterClickListener. Each
 * page is keyed by its own view, which destroyItem removes again.
 */
package com.selsator.pangker.activity.about;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.selsator.pangker.activity.R;

final class IntroducedPagerAdapter extends PagerAdapter {
	final PangkerIntroducedActivity activity;

	private Context context;

	public IntroducedPagerAdapter(
			PangkerIntroducedActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public final void finishUpdate(View container) {
	}

	public final int getCount() {
		// With the single drawable in guideImages this returns 1, so the pager shows one page.
		return activity.guideImages.length;
	}

	public final Object instantiateItem(View container, int position) {
		// position is not read, so every page is the same inflated layout.
		View view = LayoutInflater.from(context).inflate(R.layout.pk_guide_view_new, null);
		ImageButton enterButton = (ImageButton) view.findViewById(R.id.enter_to_pangker);
		enterButton.setVisibility(View.VISIBLE);
		enterButton.setOnClickListener(activity.enterClickListener);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	public final Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	public final void startUpdate(View container) {
	}
}
