/*
 * Binds and handles the owner area of the resource show screen. The constructor looks up the
 * owner, saved-copy and broadcaster views and registers itself for clicks on the owner icon, the
 * original-owner label and the broadcaster icon. bindData reads activity.resInfo and
 * activity.resShowEntity, so it must run after both are set. It chooses between a saved-copy
 * layout (ifRebroadcast 2) and an uploaded layout, which can also show a broadcast row. Clicks
 * open the matching user's profile through activity.openUserInfo.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

public final class ResShowOwnerViews implements View.OnClickListener {
	final ResShowActivity activity;
	
	public TextView uploadTimeView, broadcasterUploadTime;
	public EmojiconTextView ownerName, broadcasterName;
	public ImageView ownerIcon, broadcasterIcon, shareIcon;
	public LinearLayout ownerLayout;
	public TextView resOwnerView;
	
	public ResShowOwnerViews(ResShowActivity activity) {
		this.activity = activity;

		ownerIcon = (ImageView) activity.findViewById(R.id.iv_res_ownericon);
		ownerIcon.setOnClickListener(this);
		ownerName = (EmojiconTextView) activity.findViewById(R.id.tv_res_ownername);
		uploadTimeView = (TextView) activity.findViewById(R.id.tv_uploadtime);
		// 转存用户信息
		ownerLayout = (LinearLayout) activity.findViewById(R.id.ly_res_owner);
		resOwnerView = (TextView) activity.findViewById(R.id.tv_resowner);
		resOwnerView.setOnClickListener(this);

		// 转播用户信息
		broadcasterIcon = (ImageView) activity.findViewById(R.id.iv_res_broadcastericon);
		broadcasterIcon.setOnClickListener(this);
		broadcasterName = (EmojiconTextView) activity.findViewById(R.id.tv_res_boradcastername);
		broadcasterUploadTime = (TextView) activity.findViewById(R.id.tv_boradcaster_uploadtime);
		shareIcon = (ImageView) activity.findViewById(R.id.iv_share);
	}

	/**
	 * 转播状态
	 */
	public void hideBroadcast() {
		activity.findViewById(R.id.ly_broadcast).setVisibility(View.GONE);
	}

	/**
	 * 资源所有者信息
	 */
	public void bindData() {
		String tip;
		// For a saved copy the icon and name belong to the user who saved it (getUid), and the
		// original owner's nickname goes into the separate resOwnerView row.
		if (activity.resInfo.ifRebroadcast == 2) {// 转存
			ownerLayout.setVisibility(View.VISIBLE);
			activity.loadUserIcon(activity.resInfo.getUid(), ownerIcon);
			ownerName.setText(("转存人:" + activity.resInfo.getShareUserName()
					+ "(由 "));
			resOwnerView.setText(activity.resInfo.getResOwnerNickname());
			tip = "保存:";
		} else {
			// For an upload the saved-copy row is hidden, and the icon and name show the resource
			// owner.
			ownerLayout.setVisibility(View.GONE);
			activity.loadUserIcon(String.valueOf(activity.resInfo
					.getResOwnerUid()), ownerIcon);
			ownerName.setText(("发布人:" + activity.resInfo
					.getResOwnerNickname()));
			// 转播状态
			if (!CommonUtil.isBlank(activity.resShowEntity.getShareUid())
					&& !"0".equals(activity.resShowEntity.getShareId())
					&& !activity.resShowEntity.getShareUid().equals(
							activity.resInfo.getUid())) {
				// Reached only when the share uid is non-blank, the share id is not "0", and the
				// sharer is not the resource's own uid; otherwise the broadcast row is hidden.
				activity.findViewById(R.id.ly_broadcast).setVisibility(
						View.VISIBLE);
				activity.loadUserIcon(activity.resShowEntity.getShareUid(),
						broadcasterIcon);
				broadcasterName.setText(activity.resInfo.getReshareUserName()
						+ " ");
				// Without a share time the broadcaster time text is left as it was.
				if (activity.resInfo.getShareTime() != null) {
					broadcasterUploadTime.setText(CommonUtil
							.getRelativeTime(activity.resInfo
									.getShareTime())
							+ "转播");
				}
			} else {
				activity.findViewById(R.id.ly_broadcast).setVisibility(
						View.GONE);
			}
			tip = "上传:";
		}
		// The prefix tip is "保存:" for a saved copy and "上传:" for an upload, followed by the issue
		// time in dotted date form.
		uploadTimeView
				.setText(tip + CommonUtil.formatDateDots
						(activity.resInfo.getIssuetime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_res_ownericon:
			// The owner icon does nothing until the resource details have loaded.
			if (activity.resInfo == null) {
				return;
			}
			// This mirrors bindData: the icon opens the saver's profile for a saved copy and the
			// owner's profile otherwise.
			if (activity.resInfo.ifRebroadcast == 2) {
				activity.openUserInfo(String.valueOf(activity.resInfo
						.getUid()));
			} else {
				activity.openUserInfo(String
						.valueOf(activity.resInfo.getResOwnerUid()));
			}
			break;
		// This label is visible only in the saved-copy layout and always opens the original owner.
		case R.id.tv_resowner:
			activity.openUserInfo(String.valueOf(activity.resInfo
					.getResOwnerUid()));
			break;
		case R.id.iv_res_broadcastericon:
			activity.openUserInfo(activity.resShowEntity
					.getShareUid());
			break;
		default:
			break;
		}
	}
}
