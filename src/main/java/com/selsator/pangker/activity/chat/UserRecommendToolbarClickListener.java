/*
 * Toggles the visibility of emoView from the toolbar, hiding the soft keyboard first.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.activity.R;

final class UserRecommendToolbarClickListener implements View.OnClickListener {

	final UserRecommendActivity activity;

	UserRecommendToolbarClickListener(UserRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_emov:
			// The keyboard is hidden on every press, whether emoView opens or closes; any other
			// view id takes no action.
			activity.hideSoftInput(activity.detailEdit);
			if (activity.emoView.getVisibility() == View.GONE)
				activity.emoView.setVisibility(View.VISIBLE);
			else
				activity.emoView.setVisibility(View.GONE);
			break;
		}
	}
}
