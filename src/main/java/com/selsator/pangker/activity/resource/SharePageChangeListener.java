/*
 * Keeps the share screen in step with its pager. On each page selection it stores the index under
 * "PangkerShareActivity", checks the matching radio button, reloads savedPosition from that tab's
 * stored key, and lets that tab's fragment run any pending refresh. Pages 0, 2 and 3 map to the
 * app, music and doc tabs.
 */
package com.selsator.pangker.activity.resource;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.selsator.pangker.activity.R;

final class SharePageChangeListener implements ViewPager.OnPageChangeListener {
	final PangkerShareActivity activity;

	SharePageChangeListener(PangkerShareActivity pangkerShareActivity) {
		activity = pangkerShareActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int index) {
		activity.viewPager.setCurrentItem(index);
		activity.preferenceStore.putInt2("PangkerShareActivity", index);
		switch (index) {
		case 0:
			((RadioButton) activity.radioGroup.findViewById(R.id.res_app))
					.setChecked(true);
			activity.savedPosition = activity.preferenceStore.getInt("app_key", 0);
			activity.appFragment.refreshIfPending();
			return;
		case 2:
			((RadioButton) activity.radioGroup.findViewById(R.id.res_music))
					.setChecked(true);
			activity.savedPosition = activity.preferenceStore.getInt("music_key", 0);
			activity.musicFragment.refreshIfPending();
			return;
		case 3:
			((RadioButton) activity.radioGroup.findViewById(R.id.res_read))
					.setChecked(true);
			activity.savedPosition = activity.preferenceStore.getInt("doc_key", 0);
			activity.docFragment.refreshIfPending();
			return;
		}
		// Index 1 and any unlisted index end here on the picture tab, which is checked through
		// radioGroup.check rather than setChecked on the button.
		activity.radioGroup.check(R.id.res_pic);
		activity.savedPosition = activity.preferenceStore.getInt("pic_key", 0);
		activity.picFragment.refreshIfPending();
	}
}
