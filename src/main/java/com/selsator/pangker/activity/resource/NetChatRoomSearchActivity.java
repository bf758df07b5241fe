/*
 * Searches chat rooms by keyword, 15 at a time, and lists them with tap and long-press actions.
 * init resets paging before a new keyword; searchGroups requests the page that starts at
 * startIndex. uiCallBack appends each page, updates total and startIndex, then refreshes the list,
 * the load-more footer and the empty label. sharetv, editComment and cancelShare all act on
 * selectedGroup, so it must be set before any of them runs. Search results and cancel-share
 * replies both arrive through uiCallBack and are told apart by their request codes.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.SearchLbsGroupResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 按名称搜索网上的直播室；点开进入直播室信息，长按可以评论或取消转播。
 */
public class NetChatRoomSearchActivity extends ActionBarPopActivity implements SupportCallback {

	private static final int REQUEST_SEARCH = 1;
	private static final int REQUEST_CANCEL_SHARE = 2;
	private static final int PAGE_SIZE = 15;

	String keyword;
	/**
	 * Offset of the next page to request. After each successful page it equals the number of rooms
	 * already loaded.
	 */
	int startIndex = 0;
	/**
	 * True while a search request is in flight; cleared as soon as its reply arrives, whether it
	 * succeeded or not.
	 */
	boolean isSearching = false;
	List<GroupLbsInfo> groups = new ArrayList<GroupLbsInfo>();
	GroupLbsInfo selectedGroup;
	TextTableDialog shareDialog;
	EditText queryEdit;
	Button replyButton;

	private int total;
	private PullToRefreshListView refreshView;
	private LoadMoreController loadMore;
	private TextView emptyView;
	private GroupAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_res_search);
		getCustomActionBar().setTitle("搜索直播室");
		findViewById(R.id.rg_search_type).setVisibility(View.GONE);
		queryEdit = (EditText) findViewById(R.id.et_search_key);
		replyButton = (Button) findViewById(R.id.btn_reply);
		replyButton.setOnClickListener(new NetChatRoomSearchClickListener(this));
		emptyView = (TextView) findViewById(R.id.tv_search_empty);
		refreshView = (PullToRefreshListView) findViewById(R.id.lv_search_result);
		refreshView.setOnRefreshListener(new NetChatRoomRefreshListener(this));
		ListView listView = refreshView.getListView();
		// Adds an empty, non-selectable header, so the positions the ListView reports count this
		// header and run ahead of indexes into groups.
		listView.addHeaderView(new TextView(this), null, false);
		loadMore = new LoadMoreController(this);
		loadMore.attachTo(listView);
		loadMore.setLoadMoreListener(new NetChatRoomLoadMoreCallback(this));
		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NetChatRoomItemClickListener(this));
		listView.setOnItemLongClickListener(new NetChatRoomItemLongClickListener(this));
	}

	/** 开始一次新的搜索 */
	final void init() {
		startIndex = 0;
		total = 0;
		groups.clear();
		adapter.notifyDataSetChanged();
	}

	final boolean isLastPage() {
		// Before any page has loaded (startIndex 0) this is never the last page, so the first
		// request always goes out. With total 40, 30 loaded is not the last page and 40 loaded is.
		return startIndex > 0 && groups.size() >= total;
	}

	final void searchGroups(String key) {
		isSearching = true;
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("userid", mApplication.getUserId2()));
		params.add(new Parameter("searchkey", key));
		// The limit is "offset,count": with startIndex 30 this asks for rooms 30 through 44.
		params.add(new Parameter("limit", startIndex + "," + PAGE_SIZE));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getLbsGroupSearchUrl(), params, REQUEST_SEARCH);
	}

	/** 长按直播室的操作：19 评论（进入直播室信息），20 取消转播 */
	final void sharetv() {
		// The dialog and its listener are built on first use and then reused; only the title
		// changes with each long press.
		if (shareDialog == null) {
			shareDialog = new TextTableDialog(this);
			shareDialog.setMenuItems(new ActionItem[] { new ActionItem(19, "评论"), new ActionItem(20, "取消转播") });
			shareDialog.setDialogClickListener(new NetChatRoomDialogListener(this));
		}
		shareDialog.setTitleText(selectedGroup.getgName());
		shareDialog.show();
	}

	final void editComment() {
		Intent intent = new Intent(this, ChatRoomInfoActivity.class);
		// The whole result list is sent along with the chosen index, so the info screen receives
		// every room. indexOf returns -1 if selectedGroup is not in groups.
		intent.putExtra("GroupInfo", (Serializable) groups);
		intent.putExtra("group_index", groups.indexOf(selectedGroup));
		startActivity(intent);
	}

	final void cancelShare() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("userid", mApplication.getUserId2()));
		params.add(new Parameter("resid", String.valueOf(selectedGroup.getgSid())));
		params.add(new Parameter("type", "2"));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getCancelShareUrl(), params, true,
				getResourcesMessage(R.string.please_wait), REQUEST_CANCEL_SHARE);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Search state is reset before the status check, so a failed request still re-enables the
		// button and ends the pull-to-refresh.
		if (requestCode == REQUEST_SEARCH) {
			isSearching = false;
			replyButton.setEnabled(true);
			refreshView.onRefreshComplete();
		}
		if (!HttpResponseStatus(response)) {
			return;
		}
		if (requestCode == REQUEST_CANCEL_SHARE) {
			BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
			if (result != null) {
				showToast(result.isSuccess() ? "已取消转播" : result.getErrorMessage());
			}
			return;
		}
		SearchLbsGroupResult result = JsonParser.fromJson(response.toString(), SearchLbsGroupResult.class);
		// A reply without room data leaves groups, total and startIndex unchanged, so the next
		// request repeats the same offset.
		if (result != null && result.getData() != null && result.getData().getData() != null) {
			groups.addAll(result.getData().getData());
			total = result.getData().getTotal();
			startIndex = groups.size();
		}
		adapter.notifyDataSetChanged();
		loadMore.update(groups.size(), total);
		// The empty label shows whenever no rooms are loaded, including when a successful reply
		// could not be parsed.
		emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setText(R.string.res_search_empty);
	}

	/**
	 * Reads groups directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as init and uiCallBack do.
	 */
	private final class GroupAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled through convertView, and both texts are set on every call, so
				// a reused row never keeps the previous room's data.
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			GroupLbsInfo group = groups.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getgName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(group.getSum() + "人");
			return convertView;
		}
	}
}
