/*
 * Holds the owner header views of a speak-info screen and fills them from the activity's
 * speakInfo: owner icon, name with smileys replaced, and formatted speak time. Tapping the owner
 * icon opens that user's UserWebSideActivity. For the current user, a notice is shown instead.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.util.CommonUtil;

final class ResSpeaktInfoViews implements View.OnClickListener {

	final ResSpeaktInfoActivity activity;

	public ImageView ownerIcon;
	public EmojiconTextView ownerName;
	public TextView uploadTime;
	public ImageView shareIcon;

	/**
	 * Looks the views up in the activity, so the activity's layout must be set before
	 * construction. If the owner icon is absent, findViewById returns null and setting its
	 * listener throws.
	 */
	public ResSpeaktInfoViews(ResSpeaktInfoActivity activity) {
		this.activity = activity;
		this.ownerIcon = (ImageView) activity.findViewById(R.id.iv_res_ownericon);
		this.ownerIcon.setOnClickListener(this);
		this.ownerName = (EmojiconTextView) activity.findViewById(R.id.tv_res_ownername);
		this.uploadTime = (TextView) activity.findViewById(R.id.tv_uploadtime);
		this.shareIcon = (ImageView) activity.findViewById(R.id.iv_share);
	}

	public void updateOwnerInfo() {
		activity.loadUserIcon(activity.speakInfo.getUserId(), ownerIcon);
		// A null user name becomes an empty string. Smileys are replaced at the name view's text
		// size, and a trailing space is appended.
		String ownerNameStr = activity.speakInfo.getUserName() == null ? "" : activity.speakInfo.getUserName();
		ownerName.setText(activity.textFormatter.replaceSmileys(ownerNameStr, (int) ownerName.getTextSize()) + " ");
		uploadTime.setText(CommonUtil.formatDateDots(activity.speakInfo.getSpeakTime()));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_res_ownericon) {
			if (activity.speakInfo == null) {// 资源信息为空
				return;
			}
			String userId = activity.speakInfo.getUserId();
			if (userId.equals(activity.mApplication.getUserId2())) {
				activity.showToast(R.string.user_webside_notice_yourself);
				return;
			}
			Intent intent = new Intent(activity, UserWebSideActivity.class);
			intent.putExtra("userid", userId);
			activity.startActivity(intent);
		}
	}
}
