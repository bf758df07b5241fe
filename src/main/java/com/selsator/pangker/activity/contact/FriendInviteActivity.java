/*
 * Shows the invite screen and sends taps on its three invite rows to one
 * FriendInviteClickListener. shareInviteText hands a piece of text to whichever app the user picks
 * in a share chooser.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;

/**
 * 邀请好友: 通过本机通讯录、短信或分享邀请文字邀请好友加入
 */
public class FriendInviteActivity extends ActionBarPopActivity {

	View localContactsInvite;
	View phoneInvite;
	View weichatInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_invite);
		getCustomActionBar().setTitle(R.string.friend_invite_title);
		// One listener instance is shared by all three rows set up below.
		View.OnClickListener clickListener = new FriendInviteClickListener(this);
		localContactsInvite = findViewById(R.id.ly_invite_contacts);
		phoneInvite = findViewById(R.id.ly_invite_sms);
		weichatInvite = findViewById(R.id.ly_invite_weixin);
		localContactsInvite.setOnClickListener(clickListener);
		phoneInvite.setOnClickListener(clickListener);
		weichatInvite.setOnClickListener(clickListener);
	}

	/** 把邀请文字交给可分享文字的应用 */
	final void shareInviteText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser asks the user every time which app that accepts plain-text ACTION_SEND gets
		// the text. It is titled with the invite screen's title.
		startActivity(Intent.createChooser(intent, getString(R.string.friend_invite_title)));
	}
}
