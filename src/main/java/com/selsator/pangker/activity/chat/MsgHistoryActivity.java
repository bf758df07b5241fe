/*
 * Shows the stored chat with one user twenty messages at a time. onCreate first counts the
 * messages to size the pages, then loads page 1 or shows the empty-history text. loadPage replaces
 * the adapter's whole list on each call. openSelectedMessage plays selectedMessage when it is a
 * voice message, and showCopyMenu builds a one-item copy menu that MsgHistoryCopyDialogListener
 * handles.
 */
package com.selsator.pangker.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.CommonPopActivity;
import com.selsator.pangker.adapter.ChatMessageAdapter;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.voice.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 与一位用户的聊天记录，分页查看，可复制、清空
 */
public class MsgHistoryActivity extends CommonPopActivity {

	/**
	 * Page size used both for the page count and for each store query.
	 */
	private static final int PAGE_SIZE = 20;

	ChatMessageStore messageStore;
	String userId;
	UserItem chatUser;
	ChatMessage selectedMessage;
	TextTableDialog copyMenuDialog;
	Button nextButton, lastButton;
	int currentPage = 1;
	/**
	 * Never below 1, so the counter never shows a zero total.
	 */
	int pageCount = 1;

	private ChatMessageAdapter adapter;
	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msghistory);
		messageStore = new ChatMessageDao(this);
		userId = mApplication.getUserId2();
		chatUser = (UserItem) getIntent().getSerializableExtra("userinfo");

		((TextView) findViewById(R.id.mmtitle)).setText(chatUser.getAvailableName());
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		countView = (TextView) findViewById(R.id.count);
		ListView listView = (ListView) findViewById(R.id.history_list);
		adapter = new ChatMessageAdapter(this, chatUser);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new MsgHistoryItemLongClickListener(this));
		View.OnClickListener nav = new PageNavClickListener(this);
		nextButton = (Button) findViewById(R.id.next);
		lastButton = (Button) findViewById(R.id.last);
		nextButton.setOnClickListener(nav);
		lastButton.setOnClickListener(nav);
		findViewById(R.id.btn_back).setOnClickListener(new MsgHistoryBackListener(this));
		findViewById(R.id.clear_history).setOnClickListener(new MsgHistoryClearClickListener(this));

		int total = messageStore.countChatMessages(userId, chatUser.getUserId());
		// Rounds up: 45 messages give (45 + 19) / 20 = 3 pages. 0 messages give 0, which max
		// raises to 1.
		pageCount = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
		if (total == 0) {
			// With nothing stored, no query runs and the counter shows the no-history text instead
			// of "1/1".
			showEmptyHistory();
		} else {
			loadPage(1);
		}
	}

	/** 第page页，1为最新的一页 */
	final void loadPage(int page) {
		List<ChatMessage> list = new ArrayList<ChatMessage>(messageStore.getChatMessagePage(userId,
				chatUser.getUserId(), PAGE_SIZE, page));
		// The store's order is not assumed. If the first id is larger than the last, the page came
		// newest first and is reversed so the oldest message sits at the top. Lists of 0 or 1
		// items are left as they are.
		if (list.size() > 1 && list.get(0).getId() > list.get(list.size() - 1).getId()) {
			Collections.reverse(list);
		}
		adapter.setMessages(list);
		// The counter reads page over total, for example "2/3".
		countView.setText(page + "/" + pageCount);
	}

	final void showEmptyHistory() {
		adapter.setMessages(new ArrayList<ChatMessage>());
		currentPage = 1;
		pageCount = 1;
		countView.setText(R.string.message_history_nohistory);
	}

	/** 点击语音消息时播放 */
	final void openSelectedMessage() {
		// Does nothing when no message is selected or the selected one is not of send type 8, the
		// voice type.
		if (selectedMessage != null && selectedMessage.getMsgSendType() == 8) {
			new VoicePlayer(this).play(selectedMessage);
		}
	}

	static void showCopyMenu(MsgHistoryActivity activity) {
		List<ActionItem> items = new ArrayList<ActionItem>();
		items.add(new ActionItem(0, "复制"));
		// The dialog is kept on the activity field, so code holding the activity can reach the
		// open menu.
		activity.copyMenuDialog = new TextTableDialog(activity);
		activity.copyMenuDialog.setItemListener(new MsgHistoryCopyDialogListener(activity));
		activity.copyMenuDialog.setItems(items);
		activity.copyMenuDialog.show();
	}

	@Override
	protected void onDestroy() {
		// The adapter's cache is cleared before the activity is torn down.
		adapter.clearCache();
		super.onDestroy();
	}
}
