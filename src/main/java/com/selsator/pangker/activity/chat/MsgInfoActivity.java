/*
 * Shows one row per conversation from MsgInfoStore, optionally narrowed by a text filter, plus a
 * status bar for the IM connection. reload rereads the whole list into the single messages list
 * that the adapter shares. Store events and broadcasts from other screens reach the list through a
 * main-looper handler, and connection-state callbacks go through runOnUiThread. Opening a row
 * marks it read in the store before starting the screen for its type. The long-press menu deletes
 * one row or, after confirmation, clears them all.
 */
package com.selsator.pangker.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.CommonFramentActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.resource.ResRecommendActivity;
import com.selsator.pangker.adapter.NoticeAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.chat.ChatListener;
import com.selsator.pangker.chat.ChatMessageListener;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：各会话（聊天、通知、直播室、推荐、提醒）的最新一条及未读数，并显示即时通讯的连接状态
 */
public class MsgInfoActivity extends CommonFramentActivity implements ChatListener, MessageListener,
		ChatMessageListener {

	MsgInfoStore msgDao;
	ListView listView;
	/**
	 * Row that openSelected, removeSelected and the action menu act on. showActionMenu reads its
	 * theme, so it must be set before that menu opens.
	 */
	MsgInfo selectedMsg;
	TextTableDialog actionDialog;
	String myUserId;

	private TextView statusView;
	private NoticeAdapter adapter;
	/**
	 * Created once and refilled in place, so the adapter and this activity always hold the same
	 * list.
	 */
	private final List<MsgInfo> messages = new ArrayList<MsgInfo>();
	private MsgInfoHandler uiHandler;
	/**
	 * Null means no filter. filterMessages only ever sets it to a trimmed, non-empty string.
	 */
	private String filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgDao = new MsgInfoStore(getActivity());
		myUserId = application.getUserId2();
		// Bound to the main looper, so events raised on any thread are handled on the UI thread.
		uiHandler = new MsgInfoHandler(this, Looper.getMainLooper());
		application.getChatConnector().addListener(this);
		application.getApiManager().addListener(this);
		// onDestroy undoes all three registrations.
		application.setChatListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.msg_info, container, false);
		statusView = (TextView) rootView.findViewById(R.id.tv_im_status);
		listView = (ListView) rootView.findViewById(R.id.lv_msginfo);
		adapter = new NoticeAdapter(getActivity(), messages, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MsgInfoItemClickListener(this));
		listView.setOnItemLongClickListener(new MsgInfoItemLongClickListener(this));
		listView.setOnScrollListener(new MsgInfoScrollListener(this));
		// Sets the status bar for the current login state at once, before any connection callback
		// arrives.
		if (application.getOpenfireManager().isLoggedIn()) {
			onLoginSuccess();
		} else {
			onLoginFailed();
		}
		reload();
		return rootView;
	}

	@Override
	public void onDestroy() {
		application.getChatConnector().removeListener(this);
		application.getApiManager().removeListener(this);
		if (application.getChatListener() == this) {
			application.setChatListener(null);
		}
		super.onDestroy();
	}

	/** 重新读取会话列表 */
	final void reload() {
		// The full conversation list is fetched on every reload, and filtering is done here in
		// memory.
		List<MsgInfo> all = msgDao.getConversation(myUserId);
		messages.clear();
		for (MsgInfo info : all) {
			// Matching is a case-sensitive substring test on theme or content. For example, filter
			// "Tom" keeps a row whose theme is "Tom Lee".
			if (filter == null || contains(info.getTheme(), filter) || contains(info.getContent(), filter)) {
				messages.add(info);
			}
		}
		// reload can run before onCreateView has built the adapter. The list is still refilled
		// then, and the adapter is created on it later.
		if (adapter != null) {
			adapter.setMessages(messages);
		}
	}

	private static boolean contains(String text, String part) {
		// A null field never matches a filter.
		return text != null && text.contains(part);
	}

	/** 新消息或会话更新（界面线程） */
	final void postMessage(MsgInfo info) {
		// The whole list is reread from the store, so the row passed in only triggers the refresh.
		reload();
	}

	final void filterMessages(String content) {
		// A null, empty or all-space input clears the filter. "  ab " becomes "ab".
		filter = content == null || content.trim().length() == 0 ? null : content.trim();
		reload();
	}

	/**
	 * Empties only the on-screen list. The store is not touched.
	 */
	final void clearMessages() {
		messages.clear();
		if (adapter != null) {
			adapter.setMessages(messages);
		}
	}

	final void openSelected() {
		if (selectedMsg != null) {
			openMsg(selectedMsg);
		}
	}

	/** 打开会话：聊天、系统通知、直播室、推荐或提醒 */
	public final void openMsg(MsgInfo msg) {
		Intent intent;
		// Personal chat, group chat, recommendation and tip rows each open their own screen. Any
		// other type opens the notice screen, which is given the type.
		switch (msg.getType()) {
		case MsgInfo.MSG_PERSONAL_CHAT:
			intent = new Intent(getActivity(), MsgTalkActivity.class);
			intent.putExtra("userid", msg.getFromId());
			intent.putExtra("username", msg.getTheme());
			break;
		case MsgInfo.MSG_GROUP_CHAT:
			intent = new Intent(getActivity(), ChatRoomMainActivity.class);
			break;
		case MsgInfo.MSG_RECOMMEND:
			intent = new Intent(getActivity(), ResRecommendActivity.class);
			intent.putExtra("FROM_ID", msg.getFromId());
			break;
		case MsgInfo.MSG_TIP:
			intent = new Intent(getActivity(), MsgTipsActivity.class);
			break;
		default:
			intent = new Intent(getActivity(), NoticeInfoActivity.class);
			intent.putExtra("NOTICE_TYPE", msg.getType());
			intent.putExtra("FROM_ID", msg.getFromId());
			break;
		}
		// The row is marked read in the store and its unread count is zeroed in memory before the
		// next screen starts, so the badge is gone on return.
		msgDao.setMessageState(msg.getFromId(), msg.getType());
		msg.setUncount(0);
		adapter.notifyDataSetChanged();
		startActivity(intent);
	}

	/** 长按会话的操作：删除该会话、清空全部 */
	static void showActionMenu(MsgInfoActivity activity) {
		List<ActionItem> items = new ArrayList<ActionItem>();
		items.add(new ActionItem(1, "删除该会话"));
		items.add(new ActionItem(2, "清空全部会话"));
		activity.actionDialog = new TextTableDialog(activity.getActivity());
		activity.actionDialog.setTitleText(activity.selectedMsg.getTheme());
		activity.actionDialog.setItemListener(new MsgInfoOptionDialogListener(activity));
		activity.actionDialog.setItems(items);
		activity.actionDialog.show();
	}

	final void removeSelected() {
		// The row leaves the list only if the store delete returns true. With no selection, the
		// store is not called.
		if (selectedMsg != null && msgDao.deleteMessage(selectedMsg)) {
			messages.remove(selectedMsg);
			adapter.setMessages(messages);
		}
	}

	static void confirmClearMessages(final MsgInfoActivity activity) {
		// Only OK leads to the clear. Cancel has a null listener and just closes the dialog.
		new AlertDialog.Builder(activity.getActivity()).setMessage("确定清空全部会话？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new MsgInfoDeleteConfirmListener(activity).onClick((android.app.Dialog) dialog, true);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** 回到列表顶部 */
	public static void scrollToTop(MsgInfoActivity activity) {
		// Does nothing for a missing activity, a list not yet built or an empty list.
		if (activity != null && activity.listView != null && activity.listView.getCount() > 0) {
			activity.listView.setSelection(0);
		}
	}

	// ChatListener: a conversation row was stored (any thread)
	@Override
	public void onMessage(MsgInfo msgInfo) {
		// Both store and broadcast events post what 0 to the handler, this one with the row and
		// the broadcast with null, so refreshes happen on the UI thread.
		uiHandler.sendMessage(uiHandler.obtainMessage(0, msgInfo));
	}

	// MessageListener: other screens tell this list to refresh
	@Override
	public void onMessageListener(Message message) {
		uiHandler.sendMessage(uiHandler.obtainMessage(0, null));
	}

	// ChatMessageListener: state of the IM connection
	private void showStatus(final int textId, final boolean visible) {
		// Before the view exists or after the fragment is detached, status updates are dropped.
		if (statusView == null || getActivity() == null) {
			return;
		}
		// Connection callbacks may come from any thread, so the view change is posted to the UI
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusView.setText(textId);
				statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onNoNetwork() {
		showStatus(R.string.chat_im_no_network, true);
	}

	@Override
	public void onLoggingIn() {
		showStatus(R.string.chat_im_connecting, true);
	}

	@Override
	public void onLoginSuccess() {
		// Only the online state hides the bar. Every other state shows it with its text.
		showStatus(R.string.chat_im_online, false);
	}

	@Override
	public void onLoginFailed() {
		showStatus(R.string.chat_im_offline, true);
	}
}
