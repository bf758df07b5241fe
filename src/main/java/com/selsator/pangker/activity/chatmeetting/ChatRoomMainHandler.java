/*
 * Turns coded messages from the room's background work into screen updates on
 * ChatRoomMainActivity, on the thread this handler runs on. Each case reads its payload from arg1,
 * arg2 or obj in its own way, then calls the activity's instance methods or its static helpers.
 * Code 119 is handled first, before the group check, so it can show a toast and close the room
 * even when the application has no current group. Every other code is dropped once there is no
 * current group. The cases share the activity's message adapter, speech button and mic count text.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.voice.RecordingThread;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.group.SP2CRoom_Status_Resp;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.util.CommonUtil;

/**
 * 聊天对讲——页面消息处理类
 * 
 */
public final class ChatRoomMainHandler extends Handler {

	/**
	 * Every case reads or changes views and state held by this activity.
	 */
	final ChatRoomMainActivity activity;

	public ChatRoomMainHandler(ChatRoomMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 提示信息并重新连接
		if (msg.what == 119) {
			// obj carries optional text; blank text gives no toast, but the room is closed either
			// way.
			String logMsg = (String) msg.obj;
			if (!CommonUtil.isBlank(logMsg)) {
				activity.showToast(logMsg);
			}
			// 119 has no case in the switch below, so after closing it only reaches the group
			// check and then default.
			ChatRoomMainActivity.closeRoom(activity);
		}

		// All codes below need the current group, which many cases read again without a null
		// check.
		if (activity.mApplication.getCurrentUserGroup() == null)
			return;

		switch (msg.what) {
		case 100:
			ChatRoomMainActivity.onJoinResult(activity, true);
			break;
		case 101:
			// For code 101, obj must be an SP2CRoom_Status_Resp or the cast throws; members ops
			// other than 17, 25 and 32 do nothing.
			SP2CRoom_Status_Resp statusResp = (SP2CRoom_Status_Resp) msg.obj;
			switch (statusResp.getMembersOp()) {
			case 17:
				// 0 和 1376 之外的错误码视为登录失败
				if (statusResp.getError_Code() != 0 && statusResp.getError_Code() != 1376) {
					activity.showToast(activity.getResources().getString(
							R.string.login_sp_fail));
					ChatRoomMainActivity.exitRoom(activity);
				}
				break;
			case 25:
				activity.refreshMicState();
				break;
			case 32:
				activity.refreshMicState();
				break;
			}
			break;
		case 102:
			// arg1 is the sub-operation: 18, 25 and 32 refresh mic state, 24 closes the room after
			// the kicked-out toast, and any other value does nothing.
			if (msg.arg1 == 18) {
				activity.refreshMicState();
			} else if (msg.arg1 == 24) {
				activity.showToast("抱歉，你被踢出了直播室！");
				ChatRoomMainActivity.closeRoom(activity);
			} else if (msg.arg1 == 25) {
				activity.refreshMicState();
			} else if (msg.arg1 == 32) {
				activity.refreshMicState();
			}
			break;
		case 103:
			// arg1 is a user id compared as a decimal string, e.g. arg1 1234 matches userId
			// "1234"; for a non-host in a single voice channel, another user's turn hides the mic
			// speaker.
			if (activity.userId.equals(String.valueOf(msg.arg1))) {
				if (activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.CAN_SPEAK) {
					activity.refreshMicList();
				}
			} else {
				ChatRoomMainActivity.showHostInfo(activity, true);
				if (!activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)
						&& activity.mApplication.getCurrentUserGroup().isSingleVoiceChannel()) {
					ChatRoomMainActivity.hideMicSpeaker(activity);
				}
			}
			break;
		case 104:
			// Any obj that is not a GroupMessage is ignored.
			if (msg.obj instanceof GroupMessage) {
				GroupMessage tsm = (GroupMessage) msg.obj;
				// The message was saved before it was posted: a reload of the list from the database
				// in between (the join result's) has listed it already.
				for (int i = 0; i < activity.messageAdapter.getCount(); i++) {
					// This return leaves handleMessage itself, so a duplicate neither scrolls nor
					// triggers the at-notification.
					if (activity.messageAdapter.getMessage(i).getId() == tsm.getId()) {
						return;
					}
				}
				activity.messageAdapter.add(tsm);

				// Send type 5 only scrolls; other types refresh the list and select the position
				// equal to the count, at the end of the list.
				if (activity.messageAdapter
						.getMessage(activity.messageAdapter.getCount() - 1)
						.getMsgSendType() == 5) {
					activity.scrollToLatest();
				} else {
					activity.refreshMessageList();
					activity.messageListView.setSelection(activity.messageAdapter
							.getCount());
				}

				// Type 20 messages notify only when sent by someone other than the current user.
				if (tsm.getMsgSendType() == 20
						&& !activity.mApplication.getUserId2().equals(tsm.getUserId())) {
					activity.atMessageNotifier.showAtMessage(tsm);
				}
			}
			break;
		case 105:
			// arg1 is the result code: 0 sets the button from the group's speech status, 1291
			// means the mic queue is full, and anything else is shown in hex, e.g. 4660 gives
			// "0x1234"; every branch re-enables and resets the button.
			if (msg.arg1 == 0) {
				// SPEECHING starts speech with a red button; IN_MIC_SEQUENCE or CAN_SPEAK only
				// relabel it to mic_down while waiting; any other status re-enables speech.
				if (activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
					activity.speechButton
							.setBackgroundResource(R.drawable.btn_default_red_selector);
					activity.showToast("您可以开始发言了！");
					ChatRoomMainActivity.onSpeechStart(activity);
				} else if (activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.IN_MIC_SEQUENCE
						|| activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.CAN_SPEAK) {
					activity.speechButton.setText(R.string.mic_down);
					Log.e("MeetRoomService", ">>>>>>>>>>>>>>>>>>设置成在麦序中等待");
				} else {
					ChatRoomMainActivity.enableSpeechButton(activity);
				}
				activity.speechButton.setEnabled(true);
				activity.speechButton.resetState();
			} else if (msg.arg1 == 1291) {
				activity.showToast("麦序列表超出限制,请稍后再进行申请!");
				activity.speechButton.setEnabled(true);
				activity.speechButton.resetState();
			} else {
				activity.showToast("操作异常(错误码:0x"
						+ Integer.toHexString(msg.arg1) + ")");
				activity.speechButton.setEnabled(true);
				activity.speechButton.resetState();
			}
			break;
		case 106:
			activity.refreshMicList();
			if (activity.mApplication.getCurrentUserGroup().isHostSpeaking()) {
				ChatRoomMainActivity.showHostInfo(activity, true);
			}
			break;
		case 107:
			activity.refreshMicList();
			break;
		case 108:
			activity.refreshSpeakState();
			break;
		case 109:
			activity.speechButton.setText(R.string.mic_down);
			activity.speechButton.setEnabled(true);
			break;
		case 110:
			// arg1 is the id of the user who caught the mic.
			String catchId = String.valueOf(msg.arg1);
			String catchLog = "handler_SP2CRoom_MicCatch==>" + catchId;
			if (activity.userId.equals(catchId)) { // 抢麦成功后处理页面展示
				// Speak state is refreshed only if the status is not already CAN_SPEAK.
				if (activity.mApplication.getCurrentUserGroup().getSpeechStatus() != SpeechAllow.CAN_SPEAK) {
					activity.refreshSpeakState();
				}
				activity.speechButton.setText(R.string.mic_down);
				activity.speechButton
						.setBackgroundResource(R.drawable.btn_default_blue_selector);
			} else {
				ChatRoomMainActivity.showHostInfo(activity, false);
				activity.refreshMicList();
			}
			break;
		// 登录失败
		case 112:
			activity.showToast(activity.getResources().getString(
					R.string.login_sp_fail));
			ChatRoomMainActivity.exitRoom(activity);
			break;
		case 113:
			// showMicCount sets the text first; a positive arg1 then appends the seconds left,
			// e.g. 30 gives "... 剩30s", while zero or less restores the mic_up label and
			// re-enables the button.
			ChatRoomMainActivity.showMicCount(activity, activity.mApplication.getCurrentUserGroup().getGroupMics().size());
			if (msg.arg1 > 0) {
				activity.micCountText.setText(activity.micCountText.getText()
						.toString() + " 剩" + msg.arg1 + "s");
			}
			if (msg.arg1 <= 0) {
				activity.speechButton.setText(activity.getResources().getString(
						R.string.mic_up));
				activity.speechButton.setEnabled(true);
				activity.speechButton.resetState();
			}
			break;
		case 115:
			activity.refreshMessageList();
			break;
		case 117:
			activity.refreshSpeakState();
			break;
		case 118:
			ChatRoomMainActivity.cancelSpeech(activity);
			break;
		case 120:
			activity.showCanvers();
			ChatRoomMainActivity.onJoinResult(activity, false);
			break;
		case 124:
			ChatRoomMainActivity.onJoinResult(activity, false);
			break;
		case 135:
			ChatRoomMainActivity.clearMessages(activity);
			break;
		case 136:
			activity.refreshMicState();
			ChatRoomMainActivity.showSpeakers(activity, activity.mApplication.getCurrentUserGroup());
			break;
		case 140:
			Log.e("RecentMsg", "SP2Room_LoadRecentMessage");
			ChatRoomMainActivity.reloadRecentMessages(activity, activity.mApplication.getCurrentUserGroup());
			break;
		case 149:
			ChatRoomMainActivity.onSpeechStart(activity);
			break;
		// The level comes from arg2 and is shown against the current user's own id, parsed to a
		// long.
		case 150:
			// 显示正在播放对方的语音---播放状态
			ChatRoomMainActivity.updateSoundLevel(activity, 
					CommonUtil.parseLong(activity.mApplication.getUserId2()), msg.arg2);
			break;
		case 151:
			// 播放语音返回的音量值
			int volume = RecordingThread.computeVolume((byte[]) msg.obj);
			// obj is a raw audio buffer whose volume is computed here; arg1 says which speaker's
			// icon to update.
			ChatRoomMainActivity.updateSoundLevel(activity, msg.arg1, volume);
			break;
		case 160:
			// arg1 263 reports a failed mic request only when arg2 is 2; 263 with any other arg2
			// does nothing, and other arg1 values just redraw the message list.
			if (msg.arg1 == 263) {
				if (msg.arg2 == 2) {
					activity.showToastL("上麦请求失败，请稍后再试。");
					activity.speechButton.setEnabled(true);
					activity.speechButton.resetState();
				}
				break;
			}
			activity.messageAdapter.notifyDataSetChanged();
			break;
		// 群音乐播放
		case 545:
		// Codes 545 to 547 show the music controller with the group's current music; 8848 hides
		// it; both refresh the mic list.
		case 546:
		case 547:
			activity.musicController.show(activity.mApplication.getCurrentUserGroup()
					.getmGroupMusic());
			activity.refreshMicList();
			break;
		case 8848:
			activity.musicController.hide();
			activity.refreshMicList();
			break;
		default:
			break;
		}
		return;
	}
}
