/*
 * Shows a group's broadcast message history one server page at a time and lets the user copy or
 * delete single messages or clear the whole history. onCreate wires up the list, the paging
 * buttons and the click listeners, then calls loadMessages, which sends a query tagged
 * queryRequestCode. uiCallBack dispatches on the request flag to fill a page, remove one message,
 * or clear everything. Paging state is kept in fields: pageCount and lastMsgId are fixed by the
 * first non-empty response, and lastMsgId anchors later page queries. Clearing empties the local
 * store and the adapter and sends message 135 to the listener registered under
 * ChatRoomMainActivity's name.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ApiUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.activity.pangker.PoiInfoActivity;
import com.selsator.pangker.adapter.MessageListAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.MessageInfo;
import com.selsator.pangker.server.response.NewsQueryResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.ui.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 直播记录
 * 
 */
public class GroupRoamsgActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	private ListView historyList;
	private EmptyView emptyView;
	Button lastButton, nextButton;
	private TextView countText;
	private SupportRequester httpRequester;
	private MessageListAdapter historyAdapter;
	private GroupMessageDao messageDao;
	TextTableDialog optionDialog;
	MessageInfo selectedMessage;
	private MenuItem clearMenuItem;
	/**
	 * These flags, together with the literal 354 used for a server-side clear, select the branch
	 * taken in uiCallBack.
	 */
	private final int queryRequestCode = 11;
	private final int deleteRequestCode = 12;
	/**
	 * currentPage starts at 1; a pageCount of 0 means no page with rows has arrived yet.
	 */
	int currentPage = 1, pageCount = 0;
	/**
	 * A value of 0 means there is no anchor yet: loadMessages leaves msgId out, and
	 * requestClearMessages sends nothing to the server.
	 */
	long lastMsgId = 0;
	/**
	 * Decides whether a loaded page is shown from its last row or its first.
	 */
	boolean scrollToBottom = true; // 跳到底
	private View.OnClickListener pageClickListener = new RoamsgPageClickListener(this);

	private View.OnClickListener messageClickListener = new RoamsgItemClickListener(this);

	private View.OnLongClickListener messageLongClickListener = new RoamsgItemLongClickListener(this);

	/**
	 * Item id 1 is copy and 2 is delete; dialogItemListener receives the chosen id.
	 */
	private ActionItem[] fullMessageMenu = { new ActionItem(1, "复制"), new ActionItem(2, "删除") };

	private ActionItem[] deleteOnlyMenu = { new ActionItem(2, "删除") };

	private DialogClickListener dialogItemListener = new RoamsgMenuListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_roammsg);
		httpRequester = new SupportRequester(this, this);
		mApplication.getApiManager().addListener(this);
		messageDao = new GroupMessageStore(this);
		getCustomActionBar().setTitle("直播记录");
		historyList = (ListView) findViewById(R.id.history_list);
		historyList.setDivider(null);
		historyList.setDividerHeight(0);
		emptyView = new EmptyView(this);
		emptyView.attachTo(historyList);
		historyAdapter = new MessageListAdapter(this, new ArrayList<MessageInfo>());
		historyAdapter.setOnItemClickListener(messageClickListener);
		historyAdapter.setOnItemLongClickListener(messageLongClickListener);
		historyList.setAdapter(historyAdapter);

		lastButton = (Button) findViewById(R.id.last);
		nextButton = (Button) findViewById(R.id.next);
		countText = (TextView) findViewById(R.id.count);
		lastButton.setOnClickListener(pageClickListener);
		nextButton.setOnClickListener(pageClickListener);
		loadMessages();
	}

	/**
	 * Returns without sending anything when there is no current group; otherwise it queries the
	 * current page, adding msgId once lastMsgId is known, and hides the empty view while the
	 * request is pending.
	 */
	final void loadMessages() {

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opUid", mApplication.getUserId2()));
		if (mApplication.getCurrentUserGroup() == null) {
			return;
		} else {
			parameters.add(new Parameter("gUid", mApplication.getCurrentUserGroup().getUid()));
			parameters.add(new Parameter("gSid", mApplication.getCurrentUserGroup().getGroupSid()));
		}
		if (lastMsgId > 0) {
			parameters.add(new Parameter("msgId", String.valueOf(lastMsgId)));
		}
		parameters.add(new Parameter("pageIndex", String.valueOf(currentPage)));
		emptyView.hide();

		httpRequester.requestWithDialogCode(ApiUrls.getGetMsgUrl(), parameters, true, "正在查询...", queryRequestCode);
	}

	/**
	 * Resets lastMsgId so the next load starts afresh, then wipes the group's stored messages and
	 * the adapter. clearMenuItem is used without a null check, so the options menu must already
	 * have been created.
	 */
	final void clearMessages() {
		lastMsgId = 0;
		countText.setText("0/0");
		messageDao.deleteMessagesByGroup(mApplication.getCurrentUserGroup().getGroupId());
		historyAdapter.clearMessages();
		clearMenuItem.setEnabled(false);
		Message msg = new Message();
		// The id 135 is dispatched to the listener registered under ChatRoomMainActivity's class
		// name, telling it the history was cleared.
		msg.what = 135;
		mApplication.getApiManager().dispatchMessage(ChatRoomMainActivity.class.getName(), msg);
		showToast("直播消息已经清空!");
	}

	static void showLocation(GroupRoamsgActivity activity, MessageInfo messageInfo) {
		// The message content is parsed as JSON into a Location and passed to PoiInfoActivity as
		// "PoiItem".
		Location location = JsonParser.fromJson(messageInfo.getContent(), Location.class);
		Intent intent = new Intent();
		intent.setClass(activity, PoiInfoActivity.class);
		intent.putExtra("PoiItem", location);
		activity.startActivity(intent);
	}

	static void showPicture(GroupRoamsgActivity activity, MessageInfo messageInfo) {
		ArrayList<PictureViewInfo> pictures = new ArrayList<PictureViewInfo>();
		PictureViewInfo pictureInfo = new PictureViewInfo();
		// The content is a path appended to the picture server URL; the browser opens a
		// one-picture list at index 0.
		pictureInfo.setPicPath(String.valueOf(ApiUrls.getPictureServerUrl()) + messageInfo.getContent());
		pictures.add(pictureInfo);
		Intent intent = new Intent(activity, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", pictures);
		intent.putExtra("index", 0);
		activity.startActivity(intent);
	}

	/**
	 * The response arrives in uiCallBack under deleteRequestCode, which removes selectedMessage
	 * rather than messageInfo, so the caller must have set selectedMessage to this message
	 * beforehand.
	 */
	static void deleteMessage(GroupRoamsgActivity activity, MessageInfo messageInfo) {
		SupportRequester requester = new SupportRequester(activity, activity);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opUid", activity.mApplication.getUserId2()));
		parameters.add(new Parameter("gUid", activity.mApplication.getCurrentUserGroup().getUid()));
		parameters.add(new Parameter("gSid", activity.mApplication.getCurrentUserGroup().getGroupSid()));
		parameters.add(new Parameter("msgId", String.valueOf(messageInfo.getId())));
		parameters.add(new Parameter("type", "0"));
		String dialogText = activity.getString(R.string.requesting);
		requester.requestWithDialogCode(ApiUrls.getDeleteMsgUrl(), parameters, true, dialogText,
				activity.deleteRequestCode);
	}

	/**
	 * With delete permission and a known lastMsgId, a server clear of type 2 is sent and the local
	 * clear waits for success under flag 354. With permission but no lastMsgId nothing happens.
	 * Without permission only the local records are cleared, at once.
	 */
	static void requestClearMessages(GroupRoamsgActivity activity) {
		// 有删除权限时请求服务器清空，否则只清空本地记录
		if (activity.mApplication.getCurrentUserGroup().canDeleteGroupMessage(activity.mApplication.getUserId2())) {
			if (activity.lastMsgId > 0) {
				SupportRequester requester = new SupportRequester(activity, activity);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("opUid", activity.mApplication.getUserId2()));
				parameters.add(new Parameter("gUid", activity.mApplication.getCurrentUserGroup().getUid()));
				parameters.add(new Parameter("gSid", activity.mApplication.getCurrentUserGroup().getGroupSid()));
				parameters.add(new Parameter("msgId", String.valueOf(activity.lastMsgId)));
				parameters.add(new Parameter("type", "2"));
				String dialogText = activity.getString(R.string.requesting);
				requester.requestWithDialogCode(ApiUrls.getDeleteMsgUrl(), parameters, true, dialogText, 354);
			}
		} else {
			activity.clearMessages();
		}
	}

	/**
	 * Types 4 and 20 get copy and delete, and types 19 and 5 get delete only; for any other type
	 * the reused dialog keeps whatever items it already had.
	 */
	public final void showMessageOptionDialog() {
		if (optionDialog == null) {
			optionDialog = new TextTableDialog(this);
			optionDialog.setItemListener(dialogItemListener);
		}
		optionDialog.setTitleText("直播消息");
		// 类型4、20可复制和删除，类型19、5只能删除
		if (!selectedMessage.getType().equals(String.valueOf(4))
				&& !selectedMessage.getType().equals(String.valueOf(20))) {
			if (selectedMessage.getType().equals(String.valueOf(19))
					|| selectedMessage.getType().equals(String.valueOf(5))) {
				optionDialog.replaceItems(deleteOnlyMenu);
			}
		} else {
			optionDialog.replaceItems(fullMessageMenu);
		}
		optionDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		clearMenuItem = menu.findItem(R.id.action_commend_type);
		clearMenuItem.setIcon(R.drawable.tablebar_but_del);
		// The clear icon shows only when there is a current group and the user may delete its
		// messages.
		if (mApplication.getCurrentUserGroup() != null
				&& mApplication.getCurrentUserGroup().canDeleteGroupMessage(mApplication.getUserId2())) {
			clearMenuItem.setVisible(true);
		} else {
			clearMenuItem.setVisible(false);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onMessageListener(Message msg) {
		// The incoming message is handled on the UI thread by FinishOnMessageRunnable.
		Runnable runnable = new FinishOnMessageRunnable(this, msg);
		runOnUiThread(runnable);
	}

	/**
	 * 当ActionBar中的action被点击时调用
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.action_commend_type:
			// The confirmation text differs between users allowed to clear on the server and those
			// who only clear locally; ClearRoamsgConfirmListener handles the answer.
			TipDialog dialog = new TipDialog(new ClearRoamsgConfirmListener(this), this);
			if (mApplication.getCurrentUserGroup().canDeleteGroupMessage(mApplication.getUserId2())) {
				dialog.showSimpleDialog("", getResources().getString(R.string.group_clear_message_confim));
			} else {
				dialog.showSimpleDialog("", getResources().getString(R.string.group_clear_message_confim2));
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void uiCallBack(Object JSONObject, int flag) {
		// Any failed response shows the no-network text, whatever its flag.
		if (!HttpResponseStatus(JSONObject)) {
			emptyView.showEmptyMessage(R.string.no_network);
			return;
		}
		switch (flag) {
		case 354:
			NewsQueryResult newsQueryResult = JsonParser.fromJson(JSONObject.toString(), NewsQueryResult.class);
			if (newsQueryResult != null && newsQueryResult.isSuccess()) {
				clearMessages();
			} else {
				if (newsQueryResult != null) {
					showToast(newsQueryResult.getErrorMessage());
				}
			}
			break;
		case queryRequestCode:
			newsQueryResult = JsonParser.fromJson(JSONObject.toString(), NewsQueryResult.class);
			if (newsQueryResult == null || !newsQueryResult.isSuccess()) {
				emptyView.showEmptyMessage(R.string.to_server_fail);

			} else {
				List<MessageInfo> messageInfos = newsQueryResult.getMsgs();
				if (messageInfos != null && messageInfos.size() > 0) {
					// pageCount and lastMsgId come only from the first non-empty response; later
					// pages keep them.
					if (pageCount == 0) {
						pageCount = (int) newsQueryResult.getPageCount();
					}
					if (lastMsgId == 0) {
						lastMsgId = newsQueryResult.getMsgId();
					}
					// The adapter is emptied first, so it always holds a single page.
					historyAdapter.clearMessages();
					for (int i = 0; i < messageInfos.size(); i++) {
						historyAdapter.addMessage(messageInfos.get(i));
					}
					historyAdapter.notifyDataSetChanged();
					if (scrollToBottom) {
						historyList.setSelection(historyAdapter.getCount());
					} else {
						historyList.setSelection(0);
					}
					if (mApplication.getCurrentUserGroup().isGroupAdmin()) {
						// The counter counts down from the total. For example, pageCount 5 with
						// currentPage 3 shows "3/5"; for a non-admin the total is capped at 10, so
						// pageCount 15 with currentPage 2 shows "9/10".
						countText.setText(String.valueOf(pageCount - currentPage + 1) + "/" + String.valueOf(pageCount));
					} else {
						if (pageCount > 10) {
							countText
									.setText(String.valueOf(10 - currentPage + 1) + "/" + String.valueOf(10));
						} else {
							countText.setText(String.valueOf(pageCount - currentPage + 1) + "/"
									+ String.valueOf(pageCount));
						}
					}
					// Stays enabled while more pages exist, and non-admins stop at page 10; for
					// example, page 10 of 15 disables it for a non-admin.
					if (currentPage < pageCount
							&& (currentPage < 10 || mApplication.getCurrentUserGroup().isGroupAdmin())) {
						lastButton.setEnabled(true);
					} else {
						lastButton.setEnabled(false);
					}
					if (currentPage > 1) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				} else {
					if (currentPage != 1) {
						showToast("没有更多离线信息了!");
					}
				}
				// The empty-state text is set after every successful query, even when the page had
				// rows.
				emptyView.showEmpty(R.drawable.emptylist_icon, "没有离线信息!");
			}
			// pageCount stays 0 until some page returns rows, so until then both paging buttons
			// stay off.
			if (pageCount == 0) {
				nextButton.setEnabled(false);
				lastButton.setEnabled(false);
			}
			// The null checks are needed because a response can arrive before the options menu has
			// been created.
			if (historyAdapter.getCount() == 0) {
				if (clearMenuItem != null) {
					clearMenuItem.setEnabled(false);
				}
			} else {
				if (clearMenuItem != null) {
					clearMenuItem.setEnabled(true);
				}
			}
			break;

		case deleteRequestCode:
			newsQueryResult = JsonParser.fromJson(JSONObject.toString(), NewsQueryResult.class);
			if (newsQueryResult == null || !newsQueryResult.isSuccess()) {
				dealFailResult(newsQueryResult);
			} else {
				// Removes the message chosen in the option dialog once the server confirms the
				// delete, and disables clearing if the list is now empty.
				historyAdapter.removeMessage(selectedMessage);
				if (historyAdapter.getCount() == 0 && clearMenuItem != null) {
					clearMenuItem.setEnabled(false);
				}
			}
		}
	}

}
