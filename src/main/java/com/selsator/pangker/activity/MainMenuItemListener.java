/*
 * Maps MainActivity's action bar and overflow menu item ids to actions. Most items start a screen
 * with an explicit intent and no extras. Joining a meeting and uploading a resource are handed
 * back to MainActivity methods instead. The camera item opens the picture upload screen in upload
 * mode, limited to the camera. Creating a session passes a fromType value to the group list
 * screen. An id with no case does nothing.
 */
package com.selsator.pangker.activity;

import android.content.Intent;

import com.selsator.pangker.R;
import com.selsator.pangker.activity.about.FeedbackActivity;
import com.selsator.pangker.activity.chatmeetting.GroupListActivity;
import com.selsator.pangker.activity.contact.FriendAddActivity;
import com.selsator.pangker.activity.contact.FriendInviteActivity;
import com.selsator.pangker.activity.footprint.UploadFootprintActivity;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.activity.resource.upload.UploadSpeakActivity;
import com.selsator.pangker.activity.root.PangkerSettingActivity;
import com.selsator.pangker.activity.world.GuideWorldListActivity;
import com.selsator.pangker.ui.MenuActionListener;

final class MainMenuItemListener implements MenuActionListener {

	private final MainActivity activity;

	MainMenuItemListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int paramInt) {
		// The intent is built inside each branch that needs one; it stays null for the delegating
		// cases and for unmatched ids.
		Intent localIntent = null;
		switch (paramInt) {
		// Cases compare R.id resource constants, so a menu item only triggers an action if its
		// layout id appears here.
		case R.id.action_setting: {
			localIntent = new Intent(activity, PangkerSettingActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.action_meetting: {
			// No screen is opened here; the meeting logic stays in MainActivity.joinMeeting.
			activity.joinMeeting();
			break;
		}
		case R.id.main_action_more_meetting: {
			// 创建会话
			localIntent = new Intent(activity, GroupListActivity.class);
			// The fromType extra carries GroupListActivity's own FROM_TYPE_VALUE constant, so both
			// sides share one definition.
			localIntent.putExtra("fromType",
					GroupListActivity.FROM_TYPE_VALUE);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.main_action_more_footprint: {
			// 发地贴
			localIntent = new Intent(activity, UploadFootprintActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.main_action_more_upload_respource: {
			// 上传资源
			activity.showResourceDialog();
			break;
		}
		case R.id.main_action_more_camera: {
			// 拍照
			localIntent = new Intent(activity, UploadPicActivity.class);
			localIntent.putExtra("ResMiddleManager_Flag",
					ResLocalActivity.ResLocalModel.upLoad);
			// Same ResMiddleManager_Flag extra as the dialog's photo item. It adds true under
			// UploadPicActivity.onlyCameraKey, the key constant declared on that screen.
			localIntent.putExtra(UploadPicActivity.onlyCameraKey, true);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.main_action_more_speak: {
			// 录音
			localIntent = new Intent(activity, UploadSpeakActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.main_action_more_addfriends: {
			// 找好友
			localIntent = new Intent(activity, FriendAddActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.action_opinion: {
			localIntent = new Intent(activity, FeedbackActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.action_join_world: {
			localIntent = new Intent(activity, GuideWorldListActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		case R.id.action_invite_friend: {
			localIntent = new Intent(activity, FriendInviteActivity.class);
			activity.startActivity(localIntent);
			break;
		}
		}
	}

}
