/*
 * Starts a keyword search when the send button is clicked. It hides the keyboard, copies the query
 * text into the activity's searchKey, and refuses a blank key with a toast.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

final class SearchClickListener implements View.OnClickListener {
	final NetResSearchActivity activity;

	SearchClickListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reply:
			activity.hideSoftInput(v);
			activity.searchKey = activity.queryInput.getText().toString();
			if (CommonUtil.isBlank(activity.searchKey)) {
				activity.showToast("搜索条件不能为空!");
				return;
			}
			// startKeySearch runs before searchByKey; both run only after the searchKey stored
			// above has passed the blank check.
			activity.startKeySearch();
			activity.searchByKey();
			return;

		// Clicks from any view other than the send button are ignored.
		default:
			break;
		}
	}
}
