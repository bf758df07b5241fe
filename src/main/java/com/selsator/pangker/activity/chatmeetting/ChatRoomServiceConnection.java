package com.selsator.pangker.activity.chatmeetting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.service.ChatRoomBinder;

final class ChatRoomServiceConnection implements ServiceConnection {
	final ChatRoomMainActivity activity;

	ChatRoomServiceConnection(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder ibinder) {
		// The cast assumes the bound service returns a ChatRoomBinder; any other binder throws
		// ClassCastException here.
		final ChatRoomBinder binder = (ChatRoomBinder) ibinder;
		// Four cases: nothing running so start the chosen room; a different room running so
		// switch; nothing chosen so reattach to the running room; same room so reconnect. The
		// request is sent before onGroupLoaded in the start and switch cases.
		if ((binder.getRunningGroup() == null) && (activity.userGroup != null)) {
			// 如果进入直播室,但直播室进行不为直播室状态，则启动直播室
			activity.mApplication.setCurrentUserGroup(activity.userGroup);
			activity.sendMeetingRequest(257);
			ChatRoomMainActivity.onGroupLoaded(activity, activity.userGroup, false);
		} else if (!((activity.userGroup == null) || (binder.getRunningGroup() == null) || activity.userGroup.getGroupId().equals(
				binder.getRunningGroup().getGroupId()))) {
			// 如果点击的直播室Id和正在进行的直播室Id不同，则启动改直播室
			activity.sendMeetingRequest(260);
			activity.mApplication.setCurrentUserGroup(activity.userGroup);// 重新设置当前直播室信息
			activity.sendMeetingRequest(259);
			ChatRoomMainActivity.onGroupLoaded(activity, activity.userGroup, false);
		} else if ((activity.userGroup == null) && (binder.getRunningGroup() != null)) {
			// 如果当前直播室没有启动直播室,则重新启动
			ChatRoomMainActivity.onGroupLoaded(activity, binder.getRunningGroup(),
					true);
		} else if (!((activity.userGroup == null) || (binder.getRunningGroup() == null) || !activity.userGroup.getGroupId().equals(
				binder.getRunningGroup().getGroupId()))) {
			// 如果点击的直播室Id与当前直播室Id一致，则重连本直播室
			ChatRoomMainActivity.onGroupLoaded(activity, binder.getRunningGroup(), true);
		}
		// Runs after every branch, including when neither group is set.
		activity.refreshMicState();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		activity.showToast(activity.getResources().getString(R.string.deal_fail));
		// The service can drop after a successful connect, so this path must cope with a room
		// already shown.
		ChatRoomMainActivity.onJoinResult(activity, false);
	}
}
