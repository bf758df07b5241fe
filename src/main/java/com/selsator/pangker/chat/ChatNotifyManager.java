/*
 * Turns chat, group, comment, recommendation and system events into stored MsgInfo records with
 * sound, vibration and status-bar alerts. Each public notify method maps its entity to a theme,
 * type, resource type, text and unread count, then calls deliverMessage. deliverMessage inserts
 * the record, chooses the alerts and passes the record to the application's ChatMessageManager
 * listeners; for a nonzero count it also shows a notification. sendChatMessage and
 * createVoiceCallMessage first store the ChatMessage in the chat table and take its generated id.
 * Vibration pauses run on the calling thread.
 */
package com.selsator.pangker.chat;

import android.content.Context;
import android.os.Message;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.chat.NoticeInfoActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.activity.resource.ResSpeaktInfoActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;
import com.selsator.pangker.api.MessageDispatcher;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.MessageDao;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.ChatRoomSysMessage;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.notice.MessageNotifier;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CodeLocation;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import mobile.json.JsonParser;

/**
 * 消息提醒管理（声音、震动、状态栏信息）
 */
public final class ChatNotifyManager {

	private MessageNotifier notifier;

	private Context context;

	private PreferenceStore settings;

	private ChatMessageManager listenerHub;

	private MessageDao messageStore;

	private ChatMessageStore chatStore;

	private PangkerApplication app;

	private ChatNotifier noticeHelper;

	public ChatNotifyManager(Context context) {
		this.context = context;

		this.messageStore = new MsgInfoStore(context);

		this.chatStore = new ChatMessageDao(context);

		// 获取全局应用程序类
		this.app = (PangkerApplication) context.getApplicationContext();

		// app must be assigned first; every record deliverMessage stores reaches the listeners
		// registered on this manager.
		this.listenerHub = app.getChatConnector();

		this.noticeHelper = new ChatNotifier(context);

		this.settings = new PreferenceStore(context);

		this.notifier = new MessageNotifier((PangkerApplication) context.getApplicationContext());
	}

	/**
	 * 传递到前台展示以及存储
	 * 
	 * @param fromId
	 * @param theme
	 * @param type
	 * @param resType
	 * @param content
	 * @param messageCount
	 * @param time
	 * @param sound
	 * @param force
	 */
	private void deliverMessage(String fromId, String theme, int type, int resType, String content,
			int messageCount, String time, boolean sound, boolean force) {
		// 创建消息对象存储
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.setFromId(fromId);
		msgInfo.setType(type);
		msgInfo.setContent(content);
		msgInfo.setTime(time);
		msgInfo.setTheme(theme);
		msgInfo.setUncount(messageCount);
		msgInfo.setUserId(app.getUserId2());
		msgInfo.setResType(resType);

		// All of the following runs only when the insert returns a positive id; a failed insert is
		// neither alerted nor dispatched.
		long insertedId = messageStore.insertMessage(msgInfo);

		if (insertedId > 0) {
			msgInfo.setMsgId(insertedId);
			// 1.播放声音
			boolean flag = messageCount > 0 && sound || force;

			// flag is (messageCount > 0 && sound) || force, so force alerts even with a zero
			// count, while count 0, sound true and force false gives no alert. Records whose
			// sender is the current user never alert.
			if (app.getUserId2().equals(msgInfo.getFromId()))
				flag = false;

			// When flag is false, resource type 9 still vibrates once, immediately, in the else
			// branch below.
			if (flag) {
				// 根据配置是否播放音频就判断
				boolean playRingtone = false;
				// The ringtone setting defaults to on per user, and any type listed in
				// MsgInfo.NOT_VOICE_PROMPTS_MESSAGE turns it off for this record.
				playRingtone = settings.getBoolean("SOUND_SET"
						+ app.getUserId2(), true);

				if (playRingtone) {
					for (int i = 0; i < MsgInfo.NOT_VOICE_PROMPTS_MESSAGE.length; i++) {
						if (MsgInfo.NOT_VOICE_PROMPTS_MESSAGE[i] == msgInfo
								.getType()) {
							playRingtone = false;
							break;
						}
					}
				}

				if (playRingtone) {
					notifier.playRingtone();
				}

				// j is the number of vibrations. Resource type 9 gives one and 25 gives three; any
				// other type gives one only when the per-user SHOCK_SET setting, default off, is
				// on.
				int j = 0;

				if (msgInfo.getResType() == 9) {
					j = 1;
				} else if (msgInfo.getResType() == 25) {
					j = 3;
				} else {
					Boolean shockConfig = settings.getBoolean("SHOCK_SET" + app.getUserId2(), false);
					
					if (shockConfig) {
						j = 1;
					}
				}

				// Each vibration first waits one second on the calling thread, so resource type 25
				// blocks about three seconds. An interrupt is reported and the vibration still
				// happens.
				for (int k = 0; k < j; k++) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException interruptedexception) {
						CrashHandler.getInstance().reportException(interruptedexception, getClass());
					}

					notifier.vibrate();
				}

			} else if (msgInfo.getResType() == 9) {
				// 震动
				notifier.vibrate();
			}

			// Listeners receive every stored record, alerted or not, before any notification is
			// built.
			listenerHub.dispatchMessageChanged(new MessageChangedEvent(context, msgInfo));

			// A zero count stores and dispatches the record but never shows a status-bar
			// notification; types in NOT_NOTIFICATION_PROMPTS_MESSAGE are skipped too.
			if (messageCount != 0) {
				try {
					if (ChatNotifyManager.shouldNotify(msgInfo)) {
						// The notification carries the user's total message count from the store,
						// not this record's count.
						int totalMsgs = messageStore.countMessages(app.getUserId2());

						String tiker = null;

						// Type 1 records show only the theme with a fixed phrase; other types show
						// the theme and the content.
						if (type == 1) {
							tiker = theme + "发来一条消息.";
						} else {
							tiker = theme + ": " + content;
						}

						noticeHelper.showNotification(tiker, msgInfo, totalMsgs);
					}

				} catch (Exception exception) {
					// A failure while building the notification is printed and swallowed, so the
					// record stays stored and dispatched.
					exception.printStackTrace();
				}
			}
		}

	}

	/**
	 * Shortcut that fixes the resource type at 0 and never forces alerts.
	 */
	private void deliverMessageSimple(String fromId, String theme, int type, String content,
			int messageCount, String time, boolean sound) {
		deliverMessage(fromId, theme, type, 0, content, messageCount, time, sound, false);
	}

	/**
	 * Returns false when the type appears in MsgInfo.NOT_NOTIFICATION_PROMPTS_MESSAGE, and true
	 * otherwise, including when that list is empty.
	 */
	private static boolean shouldNotify(MsgInfo msgInfo) {
		for (int i = 0; i < MsgInfo.NOT_NOTIFICATION_PROMPTS_MESSAGE.length; i++) {
			if (MsgInfo.NOT_NOTIFICATION_PROMPTS_MESSAGE[i] == msgInfo
					.getType()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 通过id、创建一个对应用户用户语音呼叫的消息
	 * 
	 * @param userId
	 * @param userName
	 * @return
	 */
	public ChatMessage createVoiceCallMessage(final String userId, final String userName) {
		ChatMessage chatMessage = new ChatMessage();

		chatMessage.setTime(CommonUtil.getCurrentDateTime());

		chatMessage.setUserId(userId);

		chatMessage.setContent("您语音呼叫了对方。");

		chatMessage.setUserName(userName);

		chatMessage.setMyUserId(app.getUserId2());

		chatMessage.setDirection("0");

		chatMessage.setMsgSendType(20);

		chatMessage.setMessageRevc(1);

		// The record uses direction "0", send type 20 and receive flag 1.
		long key = chatStore.insertChatMessage(chatMessage);

		chatMessage.setId((int) key);

		// The id is set before the check, so a failed insert shows only as the null return. A
		// stored call is delivered with count 0, no sound and no force, so listeners see it but no
		// alert or notification fires.
		if (key <= 0)
			chatMessage = null;
		else
			notifyChatMessageSilently(chatMessage, false);

		return chatMessage;
	}

	public void cancelNotification() {
		notifier.playRingtone();
	}

	/**
	 * 推荐信息提醒
	 */
	public void notifyRecommend(BoxResInfo recomm, int messageCount) {
		// Stored as type 3 and keyed by the sender id; the caller's count decides whether it
		// notifies, and sound is allowed.
		this.deliverMessageSimple(recomm.getFromId() + "",
				"推荐消息", 3, recomm.getFromName()
						+ " 向您推荐：" + recomm.getResName(), messageCount,
				recomm.getDatetime(), true);
	}

	/**
	 * 发送聊天消息
	 * 
	 * @param chatUserMsg
	 */
	public void sendChatMessage(ChatMessage chatUserMsg) {

		String str = "MessageBroadcast>>>sendChatUserMsg>>>内容=" + chatUserMsg.getContent() + ";Line="
				+ CodeLocation.getLineNumber();

		// The message is stored first; a non-positive id ends the method with nothing delivered.
		int key = (int) chatStore.insertChatMessage(chatUserMsg);

		if (key > 0) {
			chatUserMsg.setId(key);

			// The chat session's display info picks the route. A set flag delivers with count 0
			// but forced alerts, so sound and vibration can play without a status-bar
			// notification; otherwise its count goes to notifyChatMessage.
			ChatDisplayInfo chatNotificationInfo = app.getChatSession().buildDisplayInfo(chatUserMsg,
					MsgTalkActivity.class.getName());

			if (chatNotificationInfo.flag)
				notifyChatMessageSilently(chatUserMsg, true);
			else
				notifyChatMessage(chatUserMsg, chatNotificationInfo.count);
		}

	}

	/**
	 * 提醒聊天消息
	 * 
	 * @param chatUserMsg
	 * @param messageCount
	 */
	public void notifyChatMessage(ChatMessage chatUserMsg, int messageCount) {

		String content = chatUserMsg.getContent();

		// Direction "0" is the form createVoiceCallMessage uses for a call the user placed. Such
		// messages always get count 0 and never raise a notification, and send types 8, 26 and 27
		// get replacement text.
		if ("0".equals(chatUserMsg.getDirection())) {

			if (chatUserMsg.getMsgSendType() == 8) {
				messageCount = 0;// 语音消息 不进行计数
				content = "您给Ta发送了一段语音.";
			} else if (chatUserMsg.getMsgSendType() == 26) {
				content = "悄悄话分享：" + chatUserMsg.getContent();
				messageCount = 0;// 不进行计数
			} else if (chatUserMsg.getMsgSendType() == 27) {
				// Send type 27 content must have a non-empty segment after the first '|', and that
				// segment is shown: "a|b|c" shows "b".
				String[] contents = chatUserMsg.getContent().split("\\|");
				content = "圈子分享：" + contents[1];
				messageCount = 0;
			} else {
				messageCount = 0;
			}

		} else {
			// Incoming messages keep the caller's count and get replacement text only for send
			// types 8, 26 and 27.
			if (chatUserMsg.getMsgSendType() == 8) {
				content = "Ta给您发送了一段语音.";
			} else if (chatUserMsg.getMsgSendType() == 26) {
				content = "Ta分享悄悄话：" + chatUserMsg.getContent();
			} else if (chatUserMsg.getMsgSendType() == 27) {
				String[] contents = chatUserMsg.getContent().split("\\|");
				content = "Ta分享圈子：" + contents[1];
			}

		}
		// Delivered as type 1 with the send type as the resource type, so send types 9 and 25 get
		// the special vibration counts.
		deliverMessage(chatUserMsg.getUserId(), chatUserMsg.getUserName(),
				1, chatUserMsg.getMsgSendType(), content,
				messageCount, chatUserMsg.getTime(), true, false);
	}

	/**
	 * @param chatUserMsg
	 * @param force
	 */
	public void notifyChatMessageSilently(ChatMessage chatUserMsg,
			boolean force) {
		// Count 0 and sound off mean alerts fire only when force is true, and no status-bar
		// notification is shown.
		deliverMessage(chatUserMsg.getUserId(), chatUserMsg.getUserName(),
				1, chatUserMsg.getMsgSendType(),
				chatUserMsg.getContent(), 0, chatUserMsg.getTime(), false,
				force);
	}

	/**
	 * 通知评论提醒
	 */
	public void notifyComment(CommentTip commentTip) {

		// When a detail screen for the commented resource is open, the comment is appended to it
		// live. Types 11, 13 and 14 share ResInfoActivity, 26 uses the secret-comment conversion,
		// and other types skip this step.
		switch (commentTip.getResType()) {
		case 10:

			ResSpeaktInfoActivity resourceCatalogInfoActivity = app
					.getActivityStackManager().findResSpeaktInfoActivity(
							CommonUtil.parseLong(commentTip.getResId()));

			if (resourceCatalogInfoActivity != null) {

				resourceCatalogInfoActivity.commentHelper
						.addComment(Commentinfo.getCommentInfo(commentTip));
			}

			break;

		case 11:
		case 13:
		case 14:

			ResInfoActivity resourceInfoActivity = app
					.getActivityStackManager().findResInfoActivity(
							CommonUtil.parseLong(commentTip.getResId()));

			if (resourceInfoActivity != null) {

				resourceInfoActivity.commentHelper
						.addComment(Commentinfo.getCommentInfo(commentTip));
			}

			break;

		case 12:

			PictureInfoActivity picInfoActivity = app.getActivityStackManager()
					.findPictureInfoActivity(CommonUtil.parseLong(commentTip.getResId()));

			if (picInfoActivity != null) {

				picInfoActivity.commentHelper.addComment(Commentinfo
						.getCommentInfo(commentTip));
			}

			break;

		case 15:

			ChatRoomInfoActivity activity = app.getActivityStackManager()
					.findChatRoomInfoActivity(CommonUtil.parseLong(commentTip.getResId()));

			if (activity != null) {
				activity.commentPanel.addComment(Commentinfo.getCommentInfo(commentTip));
			}

			break;
		case 26:

			SecretInfoActivity secretActivity = app.getActivityStackManager()
					.findSecretInfoActivity(CommonUtil.parseLong(commentTip.getResId()));

			if (secretActivity != null) {

				secretActivity.commentHelper.addComment(Commentinfo
						.getSecretCommentInfo(commentTip));
			}

			break;
		}

		// Every comment is stored as type 4 with count 1 and sound off. It can raise a status-bar
		// notification but vibrates only through the resource type 9 path.
		this.deliverMessage(commentTip.getUserId(), "评论消息",
				4, commentTip.getResType(), commentTip.getMessagetip(), 1,
				commentTip.getCreateTime(), false, false);
	}

	/**
	 * 群组信息消息
	 * 
	 * @param groupMessage
	 * @param num
	 * @param force
	 */
	public void notifyGroupMessage(GroupMessage groupMessage, int num,boolean force) {
		String theme = groupMessage.getGroupname();
		String nickname = groupMessage.getNickName();
		String content = null;
		// The nickname becomes a "name:" prefix, or nothing when blank.
		nickname = CommonUtil.isBlank(nickname) ? "" : nickname + ":";

		if (groupMessage.getMsgSendType() == 19) {
			// Send type 19 content is JSON for a Location, and only its address is shown.
			Location l = JsonParser.fromJson(groupMessage.getContent(),
					Location.class);

			content = nickname + l.getAddress();
		} else if (groupMessage.getMsgSendType() == 238) {			
			// Send type 238 content is a JSON system message. Only a host change produces text;
			// any other kind, or a null parse result, returns without storing anything.
			ChatRoomSysMessage chatRoomSysMessage = JsonParser.fromJson(groupMessage.getContent(),
					ChatRoomSysMessage.class);
			
			if (chatRoomSysMessage == null) return ;
			
			if (chatRoomSysMessage.getMessageType() == ChatRoomSysMessage.MessageType.HOST_CHANGED) 
				content = chatRoomSysMessage.getBasicUserInfo().getUserName() + "成为了该直播室的主持人";
			else
				return ;
		} else {
			content = nickname + groupMessage.getContent();
		}

		// Keyed by the group id as type 2 and stamped with the current time rather than the
		// message's own time.
		this.deliverMessage(groupMessage.getGid(), theme,
				2, 0, content , num,
				CommonUtil.getCurrentDateTime(), true, force);
	}

	/**
	 * 系统提醒消息
	 * 
	 * @param noticeInfo
	 */
	public void notifySystemNotice(NoticeInfo noticeInfo) {
		MessageDispatcher messageDispatcher = app.getApiManager();

		Message msg = new Message();
		msg.obj = noticeInfo;

		// 界面未处理时计为未读
		int messageCount = 0;

		// The notice goes first to NoticeInfoActivity through the dispatcher; when nothing there
		// handles it, it counts as one unread and may notify.
		if (!messageDispatcher.dispatchMessage(NoticeInfoActivity.class.getName(), msg)) {
			messageCount = 1;
		}

		boolean sound = true;

		// Type 42 notices are stored without sound or vibration unless forced.
		if (noticeInfo.getType() == 42)// 不需要声音震动
		{
			sound = false;
		}

		// Type 43 uses resource type 25 and force, so it alerts even when the screen handled the
		// notice or sound is off, and it vibrates three times.
		if (noticeInfo.getType() == 43)
		{
			this.deliverMessage(noticeInfo.getOpeUserid(), "系统消息",
					noticeInfo.getMsgType(),
					25, noticeInfo.getNotice(),
					messageCount, noticeInfo.getTime(), sound, true);
		} else {
			this.deliverMessageSimple(noticeInfo.getOpeUserid(), "系统消息",
					noticeInfo.getMsgType(), noticeInfo.getNotice(),
					messageCount, noticeInfo.getTime(), sound);
		}
	}

	/**
	 * 加入群组消息
	 * 
	 * @param groupInfo
	 */
	public void notifyGroupJoined(UserGroup groupInfo) {
		// Count 0 and no sound: the record is only stored and passed to listeners.
		this.deliverMessageSimple(groupInfo.getGroupId(),
				groupInfo.getGroupName(), 2, "您进了直播室："
						+ groupInfo.getGroupName(), 0,
				CommonUtil.getCurrentDateTime(), false);
	}

	/**
	 * 清除提醒
	 */
	public void clearNotices() {
		ChatNotifier.cancelNotification(context);
	}

}
