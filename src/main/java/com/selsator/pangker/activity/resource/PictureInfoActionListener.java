/*
 * Handles clicks on the picture detail page. The back button finishes the activity. The owner icon
 * opens the sharer's personal page, passing the share uid as "userid", unless the sharer is the
 * current user, in which case a notice toast is shown instead.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;

final class PictureInfoActionListener implements View.OnClickListener {
	final PictureInfoActivity activity;

	PictureInfoActionListener(PictureInfoActivity pictureInfoActivity) {
		activity = pictureInfoActivity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			activity.finish();
		}
		// This is a separate if rather than an else-if, but a view has one id, so at most one of
		// the two branches acts.
		if (view.getId() == R.id.iv_res_ownericon) {
			// The share uid is turned into a string with toString before it is compared with the
			// application's user id.
			if (activity.resInfo.getShareUid().toString()
					.equals(activity.mApplication.getUserId())) {
				activity.showToast(R.string.user_webside_notice_yourself);
			} else {
				Intent webSideIntent = new Intent(activity,
						UserWebSideActivity.class);
				webSideIntent.putExtra("userid", activity.resInfo.getShareUid());
				activity.startActivity(webSideIntent);
			}
		}
	}
}
