/*
 * Shows a user's talk posts in a pull-to-refresh list that loads further pages on demand, and
 * deletes the viewer's own posts. The owner is the user in the "UserItem" extra, or else the
 * logged-in user. Each list request asks for the page after the posts already held, and the reply
 * is appended to speaks; the list is handed to TextSpeakAdapter again through setSpeaks after
 * every change. selectedSpeak carries the chosen post from the list to the operation dialog and to
 * deleteSelectedSpeak.
 */
package com.selsator.pangker.activity.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.TextSpeakAdapter;
import com.selsator.pangker.entity.TextSpeakInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchTalkResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 一个用户（extra "UserItem"，没有时为自己）的说说列表；点开看详情和评论，长按可复制，自己的可删除。
 */
public class ResSpeakActivity extends ActionBarPopActivity implements SupportCallback {

	private static final int REQUEST_LIST = 1;
	private static final int REQUEST_DELETE = 2;
	private static final int PAGE_SIZE = 15;

	/**
	 * deleteSelectedSpeak needs this to be non-null, because it reads the id without a check.
	 */
	TextSpeakInfo selectedSpeak;
	TextTableDialog operationDialog;

	private String ownerId;
	private final List<TextSpeakInfo> speaks = new ArrayList<TextSpeakInfo>();
	private TextSpeakAdapter adapter;
	private PullToRefreshListView refreshView;
	private LoadMoreController loadMore;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_speak);
		UserItem user = (UserItem) getIntent().getSerializableExtra("UserItem");
		ownerId = user != null ? user.getUserId() : mApplication.getUserId2();
		getCustomActionBar().setTitle("说说");
		emptyView = (TextView) findViewById(R.id.tv_speak_empty);
		refreshView = (PullToRefreshListView) findViewById(R.id.lv_res_speak);
		refreshView.setOnRefreshListener(new SpeakRefreshListener(this));
		ListView listView = refreshView.getListView();
		// A non-selectable empty header is added, so each list position is one ahead of its index
		// in speaks.
		listView.addHeaderView(new TextView(this), null, false);
		loadMore = new LoadMoreController(this);
		loadMore.attachTo(listView);
		loadMore.setLoadMoreListener(new SpeakLoadMoreListener(this));
		// The adapter gets the same list object that this class fills.
		adapter = new TextSpeakAdapter(this, speaks, new SpeakSelectListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SpeakItemClickListener(this));
		listView.setOnItemLongClickListener(new SpeakItemLongClickListener(this));
		requestSpeakList();
	}

	final void clearSpeakList() {
		// Only clears the list and sends no request, so a caller that wants fresh data must call
		// requestSpeakList afterwards.
		speaks.clear();
		adapter.setSpeaks(speaks);
	}

	/** 加载下一页说说 */
	final void requestSpeakList() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appuid", mApplication.getUserId2()));
		params.add(new Parameter("uid", ownerId));
		// The offset is the number of posts already loaded, so after two full pages it is "30,15".
		params.add(new Parameter("limit", speaks.size() + "," + PAGE_SIZE));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getBaseUrl() + "/SearchTalk", params, REQUEST_LIST);
	}

	/** 说说的操作菜单：复制，自己的还可以删除 */
	final void showSpeakOperationDialog() {
		// Built anew on each call, because the menu depends on whether the viewer owns the list.
		operationDialog = new TextTableDialog(this);
		operationDialog.setTitleText("说说");
		// Delete is offered only when the listed owner is the viewer.
		if (ownerId.equals(mApplication.getUserId2())) {
			operationDialog.setMenuItems(new ActionItem[] { new ActionItem(1, "复制"), new ActionItem(2, "删除") });
		} else {
			operationDialog.setMenuItems(new ActionItem[] { new ActionItem(1, "复制") });
		}
		operationDialog.setDialogClickListener(new SpeakCopyMenuListener(this));
		operationDialog.show();
	}

	final void deleteSelectedSpeak() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("uid", mApplication.getUserId2()));
		params.add(new Parameter("id", String.valueOf(selectedSpeak.getId())));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getBaseUrl() + "/DeleteTalk", params, true,
				getResourcesMessage(R.string.please_wait), REQUEST_DELETE);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		if (requestCode == REQUEST_LIST) {
			// Stops before the status check, so a failed request also ends the refresh animation.
			refreshView.onRefreshComplete();
		}
		if (!HttpResponseStatus(response)) {
			return;
		}
		if (requestCode == REQUEST_DELETE) {
			BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
			if (result != null && result.isSuccess()) {
				// Removes the post by equality with selectedSpeak, then hands the list to the
				// adapter again.
				speaks.remove(selectedSpeak);
				adapter.setSpeaks(speaks);
			} else if (result != null) {
				showToast(result.getErrorMessage());
			}
			return;
		}
		SearchTalkResult result = JsonParser.fromJson(response.toString(), SearchTalkResult.class);
		// Only a successful reply that has a list appends posts and updates the footer; any other
		// reply changes nothing but the empty label.
		if (result != null && result.isSuccess() && result.getSpeakInfoList() != null) {
			speaks.addAll(result.getSpeakInfoList());
			adapter.setSpeaks(speaks);
			// The footer gets the loaded count and the server's total, for example 15 of 40.
			loadMore.update(speaks.size(), result.getSumCount());
		}
		emptyView.setVisibility(speaks.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
