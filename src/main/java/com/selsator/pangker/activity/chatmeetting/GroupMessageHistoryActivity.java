/*
 * Pages through a room's stored chat messages, starting from the newest page. onCreate takes the
 * UserGroup from the intent and counts its messages in the DAO. It then works out the page count
 * and loads the last page, or shows the empty view when there are no messages. loadPage maps a
 * page number to a DAO offset, and the shared click listener changes currentPage and calls back
 * into loadPage or showEmpty.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ChatRoomMessageAdapter;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageHistoryActivity extends ActionBarPopActivity {

	/**
	 * Messages per page, also used for the page count and the offsets.
	 */
	private final int pageSize = 10;
	int currentPage = 0;
	private int totalCount;
	int pageCount;

	private ListView listView;
	private EmptyView emptyView;
	private Button lastButton;
	private Button nextButton;
	private TextView countView;

	GroupMessageDao messageDao;

	private ChatRoomMessageAdapter messageAdapter;

	UserGroup userGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msghistory);
		userGroup = (UserGroup) getIntent().getSerializableExtra("UserGroup");
		messageDao = new GroupMessageStore(this);

		messageAdapter = new ChatRoomMessageAdapter(this, new SmileyParser(
				this));
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.mmtitle)).setText(R.string.group_history_show);
		getCustomActionBar().setTitleResource(R.string.group_history_show);
		((Button) findViewById(R.id.iv_more)).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.history_list);
		emptyView = new EmptyView(this);
		emptyView.attachTo(listView);
		lastButton = (Button) findViewById(R.id.last);
		lastButton.setOnClickListener(clickListener);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(clickListener);
		countView = (TextView) findViewById(R.id.count);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.clear_history)).setOnClickListener(clickListener);

		listView.setAdapter(messageAdapter);

		totalCount = messageDao.countMessages(userGroup.getGroupId());
		// Ceiling division: 23 messages give (23 + 9) / 10 = 3 pages, and 0 messages give 0 pages.
		pageCount = (totalCount + pageSize - 1) / pageSize;
		// Starts on the last page, which holds the newest messages.
		currentPage = pageCount;
		if (currentPage > 0) {
			loadPage(currentPage);
		} else {
			showEmpty();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void showEmpty() {
		// Resets the paging state as well as the views, so the counter reads 0/0 after clearing.
		currentPage = 0;
		pageCount = 0;
		countView.setText("0/0");
		messageAdapter.setMessages(new ArrayList<GroupMessage>());
		emptyView.showEmpty(R.drawable.emptylist_icon, "没有历史记录 ");
	}

	final void loadPage(int page) {
		// Counts pages back from the end. With 23 messages and 3 pages, page 3 gives offset 23 -
		// 10 = 13 (messages 13 to 22), and page 2 gives offset 3.
		int offset = totalCount - (pageCount - page + 1) * pageSize;
		List<GroupMessage> messages = messageDao.getMessages(
				userGroup.getGroupId(), offset, pageSize);
		// The counter shows currentPage, not page, so callers must set currentPage before calling.
		countView.setText(new StringBuilder(String.valueOf(currentPage))
				.append("/").append(pageCount).toString());
		messageAdapter.setMessages(messages);
	}

	// 翻页、返回和清空记录按钮的点击处理
	View.OnClickListener clickListener = new HistoryClickListener(this);
}
