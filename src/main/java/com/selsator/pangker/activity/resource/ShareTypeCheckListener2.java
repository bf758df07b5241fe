/*
 * Moves the share screen's pager when a type radio button is checked. Each of the four buttons
 * selects its page (app 0, pic 1, music 2, read 3) and stores that index under
 * "PangkerShareActivity". It also reloads savedPosition from the tab's own stored key and lets
 * that tab's fragment run any pending refresh.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class ShareTypeCheckListener2 implements RadioGroup.OnCheckedChangeListener {
	final PangkerShareActivity activity;

	ShareTypeCheckListener2(PangkerShareActivity pangkerShareActivity) {
		activity = pangkerShareActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// lastCheckTime holds the time of the last handled check (refreshSelection). A check within
		// 500 ms of it is ignored.
		long elapsed = System.currentTimeMillis() - activity.lastCheckTime;
		// Only a positive gap under 500 is dropped. With lastCheckTime 1000 and now 1300, elapsed
		// is 300 and the check is ignored; at 1600 it proceeds. A zero or negative gap is handled
		// normally.
		if (elapsed > 0L && elapsed < 500L) {
			return;
		}
		// checkedTabId is recorded for any id that passes the time check, even one that matches
		// none of the branches below.
		activity.checkedTabId = checkedId;
		if (checkedId == R.id.res_read) {
			activity.viewPager.setCurrentItem(3);
			activity.savedPosition = activity.preferenceStore.getInt("doc_key", 0);
			activity.preferenceStore.putInt2("PangkerShareActivity", 3);
			activity.docFragment.refreshIfPending();
		} else if (checkedId == R.id.res_pic) {
			activity.viewPager.setCurrentItem(1);
			activity.savedPosition = activity.preferenceStore.getInt("pic_key", 0);
			activity.preferenceStore.putInt2("PangkerShareActivity", 1);
			activity.picFragment.refreshIfPending();
		} else if (checkedId == R.id.res_app) {
			activity.viewPager.setCurrentItem(0);
			activity.savedPosition = activity.preferenceStore.getInt("app_key", 0);
			activity.preferenceStore.putInt2("PangkerShareActivity", 0);
			activity.appFragment.refreshIfPending();
		} else if (checkedId == R.id.res_music) {
			activity.viewPager.setCurrentItem(2);
			activity.savedPosition = activity.preferenceStore.getInt("music_key", 0);
			activity.preferenceStore.putInt2("PangkerShareActivity", 2);
			activity.musicFragment.refreshIfPending();
		}
		// Runs after every check that passes the time check, including an id that matched no
		// button.
		activity.refreshSelection();
	}
}
