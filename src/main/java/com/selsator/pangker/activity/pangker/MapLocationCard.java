/*
 * Drives the user card on the map screen. bindUser fills in the name, icon and address.
 * refreshDriftView picks the name text and drift icon visibility from whose card it is and the
 * locate type. Tapping the icon redraws the user's marker. The address comes from the cached
 * driftUserId or from an async lookup that LocationCardAddressCallback completes.
 */
package com.selsator.pangker.activity.pangker;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

public final class MapLocationCard implements View.OnClickListener {

	final MapLocationActivity activity;
	TextView locationText;
	private ImageView userIcon;
	private EmojiconTextView userNameText;

	public MapLocationCard(MapLocationActivity mapLocationActivty) {
		this.activity = mapLocationActivty;
		// The views are looked up in the activity's layout, so the card must be built after the
		// content view is set; a missing icon view throws at setOnClickListener.
		locationText = (TextView) activity.findViewById(R.id.textViewLocation);
		userIcon = (ImageView) activity.findViewById(R.id.iv_usericon);
		userNameText = (EmojiconTextView) activity.findViewById(R.id.trace_username);
		userIcon.setOnClickListener(this);
	}

	public void refreshDriftView() {
		if (activity.mApplication.getUserId2()
				.equals(activity.targetUser.getUserId())) {
			// For the user's own card with type 1 and a drift user, mapType 0 appends the drift
			// user's name, wrapped as a link and rendered by Html.fromHtml. Other map types show
			// just the name.
			if (activity.mApplication.getLocateType() == 1 && activity.mApplication.getDriftUser() != null) {
				if (activity.mapType == 0) {
					String ss = new StringBuilder(String.valueOf(activity.targetUser.getUserName())).append("(漂移在").append(CommonUtil.wrapLink(activity.mApplication.getDriftUser()
									.getUserName())).append("身边)").toString();
					userNameText.setText(Html.fromHtml(ss));
				} else {
					userNameText.setText(new StringBuilder(String.valueOf(activity.targetUser.getUserName())).append(" ").toString());
				}
				activity.findViewById(R.id.iv_drift).setVisibility(View.VISIBLE);
			} else if (activity.mApplication.getLocateType() == 2) {
				userNameText.setText(new StringBuilder(String.valueOf(activity.targetUser.getUserName()))
						.append(" ").toString());
				activity.findViewById(R.id.iv_drift).setVisibility(View.VISIBLE);
			} else {
				// String.valueOf shows a null user name as the text "null".
				userNameText.setText(new StringBuilder(String.valueOf(activity.targetUser.getUserName()))
						.append(" ").toString());
				activity.findViewById(R.id.iv_drift).setVisibility(View.GONE);
			}
		} else {
			// On another user's card only the drift icon changes: locate type 1 or 2 shows it. The
			// name keeps whatever bindUser set.
			if (activity.targetUser.getLocateType() == 2
					|| activity.targetUser.getLocateType() == 1) {
				activity.findViewById(R.id.iv_drift).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.iv_drift).setVisibility(View.GONE);
			}
		}

		// This runs after every branch, so mapType 1 always hides the drift icon.
		if (activity.mapType == 1) {
			activity.findViewById(R.id.iv_drift).setVisibility(View.GONE);
		}
	}

	public void bindUser(UserItem us) {
		userNameText.setText(new StringBuilder(String.valueOf(us.getAvailableName()))
				.append(" ").toString());
		activity.loadUserIcon(us.getUserId(), userIcon);

		// A nonblank driftUserId from an earlier lookup is reused. Otherwise a placeholder shows
		// until the lookup callback replaces it.
		if (!CommonUtil.isBlank(activity.driftUserId)) {
			locationText.setText(activity.driftUserId);
		} else {
			locationText.setText("正在加载地址...");
			activity.mapOverlayHelper.requestAddress(activity.currentLocation,
					activity, new LocationCardAddressCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		// This does nothing until currentLocation is set, for example by MapLoadedListener.
		if (activity.currentLocation != null) {
			if (activity.mApplication.getUserId2()
					.equals(activity.targetUser.getUserId())) {
				activity.showUserMarker(activity.currentLocation,
						activity.mApplication.getLocateType());
			} else {
				activity.showUserMarker(activity.currentLocation,
						activity.targetUser.getLocateType());
			}
		}

	}
}
