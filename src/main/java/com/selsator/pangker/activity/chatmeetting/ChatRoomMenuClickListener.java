/*
 * Handles clicks on the room settings screen. It compares the clicked view by identity with the
 * activity's view fields and runs the matching action. Most actions either open a dialog on the
 * activity or start another screen, passing the current group or its id as extras. Two screens are
 * started for results: the friend invite with request code 1 and the background choice with 16. A
 * view matching no field does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.activity.root.ChatBackgroudSetActivity;
import com.selsator.pangker.activity.world.WorldLatestUserActivity;
import com.selsator.pangker.ui.dialog.PangkerDialog;

/**
 * 群组配置事件监听——button点击事件
 * 
 */
final class ChatRoomMenuClickListener implements View.OnClickListener {

	final ChatRoomMenuActivity activity;

	ChatRoomMenuClickListener(ChatRoomMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.logoutButton) {
			activity.showExitDialog();
		} else if (v == activity.inviteAdminLayout) {
			activity.callEmcee();
		} else if (v == activity.inviteFriendLayout) {
			Intent intent = new Intent();
			intent.putExtra("groupInfo", activity.mApplication.getCurrentUserGroup());
			// INTENT_SELECT 4 sets which selection mode UserSelectActivity opens in.
			intent.putExtra("INTENT_SELECT", 4);
			intent.setClass(activity, UserSelectActivity.class);
			activity.startActivityForResult(intent, 1);
		} else if (v == activity.shareResLayout) {
			Intent intentShareRes = new Intent();
			intentShareRes.putExtra("UserGroup", activity.mApplication.getCurrentUserGroup());
			intentShareRes.putExtra("FromType", 1);
			intentShareRes.setClass(activity, GroupShareActivity.class);
			activity.startActivity(intentShareRes);
		} else if (v == activity.memberListLayout) {
			Intent intent = new Intent();
			intent.putExtra("UserGroup", activity.mApplication.getCurrentUserGroup());
			intent.setClass(activity, ChatRoomMemberListActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.memberLocationLayout) {
			activity.openGroupMapWithDialog();
		} else if (v == activity.offlineMessageLayout) {
			// Offline messages and the blacklist need a current group; without one the tap does
			// nothing.
			if (activity.mApplication.getCurrentUserGroup() != null) {
				Intent intent = new Intent();
				intent.setClass(activity, GroupRoamsgActivity.class);
				activity.startActivity(intent);
			}
		} else if (v == activity.clearMessageLayout) {
			// 清理提示框
			PangkerDialog dialog = new PangkerDialog(new ChatRoomMenuDialogListener(this),
					activity);
			// Both cases ask for confirmation, with a different text for users allowed to delete
			// group messages; confirming goes to ChatRoomMenuDialogListener, which clears the
			// messages.
			if (activity.mApplication.getCurrentUserGroup().canDeleteGroupMessage(activity.mApplication.getUserId2())) {
				dialog.showSimpleDialog("", activity.getResources().getString(
						R.string.group_clear_message_confim));
			} else {
				dialog.showSimpleDialog("", activity.getResources().getString(
						R.string.group_clear_message_confim2));
			}
		} else if (v == activity.userTalkBackgroundLayout) {
			Intent intent = new Intent(activity, ChatBackgroudSetActivity.class);
			activity.startActivityForResult(intent, 16);
		} else if (v == activity.lastVisitorLayout) {
			Intent intent = new Intent(activity, WorldLatestUserActivity.class);
			intent.putExtra("type", 35);
			intent.putExtra("groupid", activity.mApplication.getCurrentUserGroup().getGroupId());
			activity.startActivity(intent);
		} else if (v == activity.blacklistLayout) {
			if (activity.mApplication.getCurrentUserGroup() != null) {
				Intent intentBlack = new Intent();
				intentBlack.putExtra("UserGroup", activity.mApplication.getCurrentUserGroup());
				intentBlack.setClass(activity, GroupBlackActivity.class);
				activity.startActivity(intentBlack);
			}
		} else if (v == activity.adminLayout) {
			Intent intentAdmin = new Intent();
			intentAdmin.putExtra("UserGroup", activity.mApplication.getCurrentUserGroup());
			intentAdmin.setClass(activity, GroupAdministratorActivity.class);
			activity.startActivity(intentAdmin);
			// The settings screen finishes after opening the admin screen, so going back from it
			// skips this screen.
			activity.finish();
		} else if (v == activity.groupHostLayout) {
			activity.selectEmcee();
		} else if (v == activity.clearButton) {
			activity.showCancelEmceeDialog();
		} else if (v == activity.musicLayout) {
			// The preselected item is the saved network setting under "groupmusic_set_net" plus
			// the user id; the inner getInt reads the same key, so with nothing saved both calls
			// return 0, and a saved 2 gives 2.
			activity.showTableDialog("音乐点播网络设置", activity.buildMusicItems(), activity.prefs.getInt(
					"groupmusic_set_net" + activity.mApplication.getUserId2(),
					activity.prefs.getInt("groupmusic_set_net" + activity.mApplication.getUserId2(), 0)));
		}
	}
}
