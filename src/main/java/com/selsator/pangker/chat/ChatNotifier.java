/*
 * Builds and posts one status-bar notification for incoming chat events. The constructor creates a
 * single Notification and RemoteViews that every showNotification call refills, and each post uses
 * id 2730, so a new event replaces the one already shown. buildIntent maps the message type to a
 * target screen: 0 opens the notice screen, 1 the talk screen, 2 the chat room, 3 resource
 * recommendations and 5 the login screen. showNotification then picks the launch flags, fills in
 * the title and text, decides on the LED and posts. cancelNotification removes the same id.
 */
package com.selsator.pangker.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.account.LoginActivity;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.chat.NoticeInfoActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.resource.ResRecommendActivity;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.util.PreferenceStore;

/**
 * 聊天通知
 */
public final class ChatNotifier {
	private Context context;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	private Notification notification;
	private PreferenceStore prefs;
	private Intent launchIntent;
	private PendingIntent pendingIntent;
	private PangkerApplication app;

	public ChatNotifier(Context context) {
		this.context = context;
		prefs = new PreferenceStore(context);
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The empty ticker and the app icon are placeholders; showNotification overwrites the
		// icon, time and ticker on every call.
		notification = new Notification(R.drawable.pangker, "", System.currentTimeMillis());
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
		notification.contentView = remoteViews;
		this.app = (PangkerApplication) context.getApplicationContext();
	}

	/**
	 * The id must match the 2730 used by showNotification, or the shown notification is not
	 * removed.
	 */
	public static void cancelNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(2730);
	}

	public final void showNotification(CharSequence news, MsgInfo msgInfo, int unreadCount) {
		// Without this, String.valueOf would turn a null into the text "null", and the type-5
		// branch would throw on toString.
		news = news == null ? "" : news;
		launchIntent = buildIntent(msgInfo);
		NotificationInfo notificationInfo = new NotificationInfo(msgInfo.getTickerTitle(), String.valueOf(news), unreadCount,
				msgInfo.getFromId());

		Integer icon = notificationInfo.getIcon();
		// NotificationInfo's constructor always stores a null icon, so this always ends up as
		// icon_message_notifycation.
		icon = (icon == null || icon == 0) ? R.drawable.icon_message_notifycation : icon;
		notification.icon = icon;
		notification.when = System.currentTimeMillis();
		notification.tickerText = notificationInfo.getText();

		remoteViews.setTextViewText(R.id.msg_title, notificationInfo.getTitle());
		remoteViews.setTextViewText(R.id.msg_text, notificationInfo.getText());

		int count = notificationInfo.getCount();
		String fromId = notificationInfo.getFromId();
		// getComponent is non-null here because every intent from buildIntent is built from a
		// context and a class.
		boolean isOpenCertainChat = launchIntent != null
				&& launchIntent.getComponent().getClassName().contains("MsgChatActivity");
		// A new task alone is used only for a MsgChatActivity target whose sender is not the chat
		// already on top. Every other case adds SINGLE_TOP so a matching screen on top is reused.
		if (launchIntent != null && isOpenCertainChat && !app.getActivityStackManager().isTopChatWith(fromId)) {
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// buildIntent returns null for types it does not map (for example 4); those open the
			// talk screen, as buildIntent's own fallback does.
			if (launchIntent == null) {
				launchIntent = new Intent(context, MsgTalkActivity.class);
			}
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending-intent slot, so the extras of
		// the latest message replace the older ones.
		pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		// For example, a count of 3 gives "你有3未读消息". Type 5 instead shows the raw news text.
		String note = "你有" + count + "未读消息";

		if (msgInfo.getType() == 5) {
			note = news.toString();
		}
		notification.setLatestEventInfo(context, notificationInfo.getTitle(), note, pendingIntent);
		// Plain assignment resets any flags left over from the previous post before lights are
		// OR'd in.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 类型5总是闪烁LED，其他类型按用户设置
		boolean isHasLedNotice = msgInfo.getType() == 5 ? true : false;
		// The setting is stored per user under "LED_SET" plus the user id, and it defaults to
		// true.
		isHasLedNotice = isHasLedNotice || prefs.getBoolean("LED_SET" + this.app.getUserId2(), new Boolean[] { true });
		if (isHasLedNotice) {
			// Blue blink, 200 ms on and 200 ms off.
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 200;
			notification.ledOffMS = 200;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		notificationManager.notify(2730, notification);
	}

	private Intent buildIntent(MsgInfo msgInfo) {
		// The type checks are independent ifs, so the last one that matches sets the intent. An
		// unmapped type returns null, and any exception is reported and falls back to the talk
		// screen.
		Intent intent = null;
		try {
			if (msgInfo.getType() == 3) {
				intent = new Intent(context, ResRecommendActivity.class);
				intent.putExtra("FROM_ID", msgInfo.getFromId());
			}
			if (msgInfo.getType() == 0 || msgInfo.getType() == 0
					|| msgInfo.getType() == 0) {
				intent = new Intent(context, NoticeInfoActivity.class);
				intent.putExtra("NOTICE_TYPE", msgInfo.getType());
				intent.putExtra("FROM_ID", msgInfo.getFromId());
			}
			if (msgInfo.getType() == 1) {
				intent = new Intent(context, MsgTalkActivity.class);
				intent.putExtra("userid", msgInfo.getFromId());
				intent.putExtra("username", msgInfo.getTheme());
			}
			if (msgInfo.getType() == 2) {
				intent = new Intent(context, ChatRoomMainActivity.class);
			}
			if (msgInfo.getType() == 5) {
				intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("START_FROM_TYPE", 2);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			intent = new Intent(context, MsgTalkActivity.class);
		}
		return intent;
	}

}
