/*
 * Member panel on the group map screen. The constructor binds the layout's views, showUser fills
 * them from a P2PUserInfo and makes the panel visible, and isShowing reports that visibility. The
 * icon is loaded through the activity, and the address is looked up through the activity's
 * mapManager when the member has location info.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.util.CommonUtil;

public final class UserInfoPanel {

	
   public UserInfoPanel(
			GroupMapActivity paramGroupMapActivity) {
		
		this.activity = paramGroupMapActivity;
		
		this.userInfoLayout = ((LinearLayout) this.activity
				.findViewById(R.id.ly_userinfo));
		this.locationText = ((TextView) this.activity
				.findViewById(R.id.textViewLocation));
		this.userIcon = ((ImageView) this.activity
				.findViewById(R.id.iv_usericon));
		
		this.usernameText = ((EmojiconTextView) this.activity
				.findViewById(R.id.trace_username));
	}

	public final void showUser(P2PUserInfo paramP2PUserInfo) {
		
		this.userInfo = paramP2PUserInfo;
		this.userInfoLayout.setVisibility(View.VISIBLE);
		// A trailing space is appended after the user name.
		this.usernameText.setText(paramP2PUserInfo.getUserName() + " ");
		this.activity.loadUserIcon(paramP2PUserInfo.getUID(),
				this.userIcon);

		// A blank location string shows a fixed unknown-location text instead of an address. The
		// check reads getLocationInfo, while the lookup is given getLocation.
		if (!CommonUtil.isBlank(paramP2PUserInfo.getLocationInfo()))
			this.activity.mapManager.showAddress(
					paramP2PUserInfo.getLocation(), this.activity,
					this.locationText);
		else {
			this.locationText.setText("位置未知");
		}

	}

	public final boolean isShowing() {
		// Only VISIBLE counts as showing; INVISIBLE and GONE both give false.
		return this.userInfoLayout.getVisibility() == View.VISIBLE;
	}

	private LinearLayout userInfoLayout; // 用户信息层
	private TextView locationText; // 位置信息层
	private ImageView userIcon; // 用户头像
	private com.rockerhieu.emojicon.EmojiconTextView usernameText;// 用户名字层
	P2PUserInfo userInfo;// 用户信息
		
	 GroupMapActivity activity;

}
