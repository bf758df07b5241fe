/*
 * Shows an add-friend button on a chat row and, when it is tapped, sends a friend request for the
 * message's sender. bind shows the button only when the read flag is 1 and the sender is not
 * already a friend. onClick first needs an online Openfire connection and then starts the
 * subscribe task. On success it clears the read flag and deletes the message from the store; the
 * button is hidden only if that delete succeeds.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.entity.ChatMessage;

/**
 * Add friend action
 */
public final class AddFriendHolder extends BaseChatItem {
	private ChatItemViewHolder2 holder;

	public AddFriendHolder(ChatItemViewHolder2 holder, Activity activity, ChatMessageStore chatMessageStore) {
		super(activity, null, null);
		this.activity = activity;
		this.holder = holder;
		this.chatDb = chatMessageStore;
		app = (PangkerApplication) activity.getApplication();
		holder.actionButton.setOnClickListener(this);
		// This row layout may lack a progress bar or icon, so each view is checked for null before
		// it is hidden.
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.GONE);
		if (holder.iconView != null)
			holder.iconView.setVisibility(View.GONE);
	}

	public void bind(ChatMessage msg) {
		chatMessage = msg;
		if (chatMessage.getFlagRead() == 1 && !app.isFriend(chatMessage.getUserId()))
			holder.actionButton.setVisibility(View.VISIBLE);
		else
			holder.actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void onTaskMissing() {

	}

	@Override
	public void onClick(View v) {
		OpenfireManager ofManager = app.getOpenfireManager();
		if (!ofManager.isOnline()) {
			showNotLoggedIn();
			return;
		}
		if (ofManager.startSubscribeTask(chatMessage.getUserId(), chatMessage.getUserName())) {
			showToast("已经申请添加对方为好友，请等待对方确认！");
			// The flag is cleared on the in-memory message before the delete, so a later bind of
			// this same object hides the button even if the delete fails.
			chatMessage.setFlagRead(0);
			if (chatDb.deleteChatMessage(chatMessage)) {
				holder.actionButton.setVisibility(View.GONE);
			}
		} else {
			showToast("申请添加好友失败！");
		}
	}

}
