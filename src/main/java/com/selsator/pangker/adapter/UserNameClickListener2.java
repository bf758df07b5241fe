/*
 * Opens the sharer's personal space when the nickname is tapped, handing the share's uid as a
 * string and its nickname to the adapter's openUserSpace, which turns back the user's own id.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.server.response.ResGroupshare;

/**
 * 点击用户名进入个人空间
 */
final class UserNameClickListener2 implements View.OnClickListener {
	private final ResGroupshare groupshare;
	final ResGroupshareAdapter adapter;

	UserNameClickListener2(ResGroupshareAdapter paramResGroupshareAdapter,
			ResGroupshare paramResGroupshare) {
		this.adapter = paramResGroupshareAdapter;
		this.groupshare = paramResGroupshare;
	}

	public final void onClick(View paramView) {
		this.adapter.openUserSpace(String.valueOf(groupshare.getShareUid()), groupshare.getNickname());
	}
}
