/*
 * Pages through the resources a user has shared, one type at a time, and lets the owner cancel a
 * share. The owner comes from the "userid" extra, then the "home_userinfo" user, and last the
 * logged-in user; mine decides whether long-click handlers are attached. Each list request asks
 * for the page that starts at the current size of shares, and the reply is appended to shares,
 * which ShareAdapter reads directly. clearAndReload, run at start and on a type change, empties
 * the list first. selectedShare carries the chosen share from the click handlers to the more
 * dialog and unshareShare.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.ShareInfo;
import com.selsator.pangker.server.response.ShareQueryResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.WebLauncher;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 一个用户分享的资源（extra "userid" 或 "home_userinfo"，没有时为自己），按类型分页显示；自己的分享可以取消。
 * "intent_share_music" 为 true 时选择一首分享的音乐，以 "ShareInfo" 返回。
 */
public class ResShareActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Request codes that uiCallBack uses to tell list replies from unshare replies.
	 */
	private static final int REQUEST_LIST = 1;
	private static final int REQUEST_UNSHARE = 2;
	private static final int PAGE_SIZE = 15;

	/**
	 * Starts at 11 and is forced to 13 in music-picking mode; the request, viewResourceInfo and
	 * the adapter all read it.
	 */
	int resType = 11;
	ShareInfo selectedShare;
	boolean isShareMusic;
	Button backButton;
	TextTableDialog moreDialog;

	private String ownerId;
	/**
	 * True when the owner is the logged-in user; only then are long-click handlers attached.
	 */
	private boolean mine;
	private final List<ShareInfo> shares = new ArrayList<ShareInfo>();
	/**
	 * The server's total for the current type: reset on reload, set from each list reply, and
	 * lowered by one after a successful unshare.
	 */
	private int total;
	private PullToRefreshListView refreshView;
	private TextView emptyView;
	private LoadMoreController loadMore;
	private ShareAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_share);
		isShareMusic = getIntent().getBooleanExtra("intent_share_music", false);
		UserItem homeUser = (UserItem) getIntent().getSerializableExtra("home_userinfo");
		ownerId = getIntent().getStringExtra("userid");
		if (ownerId == null && homeUser != null) {
			ownerId = homeUser.getUserId();
		}
		if (ownerId == null) {
			ownerId = mApplication.getUserId2();
		}
		// Compared after all fallbacks, so a viewer who opens their own page through "userid" also
		// counts as mine.
		mine = ownerId.equals(mApplication.getUserId2());
		String name = getIntent().getStringExtra("username");
		if (name == null && homeUser != null) {
			name = homeUser.getAvailableName();
		}
		// For another user the title is the name plus a fixed suffix; with no name it is the
		// suffix alone.
		getCustomActionBar().setTitle(mine ? "我分享的资源" : (name != null ? name : "") + "分享的资源");
		((TextView) findViewById(R.id.tv_share_owner)).setText(getIntent().getStringExtra("usersign"));
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new ShareCloseClickListener(this));
		emptyView = (TextView) findViewById(R.id.tv_share_empty);
		refreshView = (PullToRefreshListView) findViewById(R.id.lv_res_share);
		refreshView.setOnRefreshListener(new ShareRefreshListener(this));
		ListView listView = refreshView.getListView();
		loadMore = new LoadMoreController(this);
		loadMore.attachTo(listView);
		loadMore.setLoadMoreListener(new ShareReloadListener(this));
		adapter = new ShareAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShareItemClickListener(this));
		if (mine) {
			listView.setOnItemLongClickListener(new ShareItemLongClickListener(this));
		}
		RadioGroup typeGroup = (RadioGroup) findViewById(R.id.rg_res_share);
		// In music mode the type tabs are hidden and the type is fixed, although the check
		// listener is still set below.
		if (isShareMusic) {
			resType = 13;
			typeGroup.setVisibility(View.GONE);
		}
		typeGroup.setOnCheckedChangeListener(new ShareTypeCheckListener(this));
		// Runs after the adapter exists, because clearAndReload notifies it.
		clearAndReload();
	}

	/** 显示某类型分享的资源 */
	final void showResultsForType(int type) {
		resType = type;
		clearAndReload();
	}

	final void clearAndReload() {
		shares.clear();
		// Everything is reset before the request, so the limit offset starts at 0.
		total = 0;
		adapter.notifyDataSetChanged();
		loadMoreShares();
	}

	final void loadMoreShares() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appuid", mApplication.getUserId2()));
		params.add(new Parameter("uid", ownerId));
		params.add(new Parameter("type", String.valueOf(resType)));
		// The offset counts items, not pages: with 15 shares held, the next request asks for
		// "15,15".
		params.add(new Parameter("limit", shares.size() + "," + PAGE_SIZE));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getBaseUrl() + "/ShareQuery", params,
				REQUEST_LIST);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		if (requestCode == REQUEST_LIST) {
			// The pull-to-refresh indicator stops before the status check, so it also stops when
			// the request fails.
			refreshView.onRefreshComplete();
		}
		if (!HttpResponseStatus(response)) {
			return;
		}
		if (requestCode == REQUEST_UNSHARE) {
			BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
			if (result != null && result.isSuccess()) {
				// Removes the share kept in selectedShare by equality and lowers total by one.
				shares.remove(selectedShare);
				total--;
				adapter.notifyDataSetChanged();
				showToast("已取消分享");
			} else if (result != null) {
				showToast(result.getErrorMessage());
			}
			return;
		}
		ShareQueryResult result = JsonParser.fromJson(response.toString(), ShareQueryResult.class);
		if (result != null && result.isSuccess()) {
			if (result.getResinfos() != null) {
				// A page is appended to what is already held; a successful reply without a list
				// still updates total.
				shares.addAll(result.getResinfos());
			}
			total = result.getTotalcount();
		} else if (result != null) {
			showToast(result.getErrorMessage());
		}
		// The adapter and the empty label are refreshed even after an error reply, so a failed
		// first load shows the empty label.
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(shares.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 打开第 index 个资源的详情页 */
	final void viewResourceInfo(int index) {
		// Builds an entity for every share, not just the chosen one; the whole list goes to the
		// application together with index instead of through the intent.
		List<ResShowEntity> entities = new ArrayList<ResShowEntity>();
		for (ShareInfo share : shares) {
			ResShowEntity entity = new ResShowEntity();
			entity.setResID(share.getResId());
			entity.setResName(share.getName());
			// A share without its own type falls back to the type of the current tab.
			entity.setResType(share.getType() == null ? resType : share.getType());
			entity.setShareUid(ownerId);
			entity.setShareId(String.valueOf(share.getShareId()));
			entity.setIfshare(true);
			entity.setMultipicnames(share.getMultipicnames());
			entities.add(entity);
		}
		mApplication.setResList(entities);
		mApplication.setResIndex(index);
		// Type 12 opens PictureInfoActivity; every other type opens ResInfoActivity.
		startActivity(new Intent(this, resType == 12 ? PictureInfoActivity.class : ResInfoActivity.class));
	}

	/** 应用（文章）在网页中查看 */
	final void toShowAppListInfo(ShareInfo share) {
		WebLauncher.start(this, share.getName(), String.valueOf(share.getResId()), ownerId, "10");
	}

	final void showMoreDialog() {
		// Built once and reused; its only menu item has id 0.
		if (moreDialog == null) {
			moreDialog = new TextTableDialog(this);
			moreDialog.setTitleText("分享操作");
			moreDialog.setDialogClickListener(new ShareDialogClickListener(this));
			moreDialog.setMenuItems(new ActionItem[] { new ActionItem(0, getString(R.string.res_share_unshare)) });
		}
		moreDialog.show();
	}

	final void unshareShare() {
		// Nothing is sent when no share is selected.
		if (selectedShare == null) {
			return;
		}
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("userid", mApplication.getUserId2()));
		params.add(new Parameter("optype", "1"));
		params.add(new Parameter("resid", String.valueOf(selectedShare.getResId())));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getResUnshareUrl(), params, true,
				getResourcesMessage(R.string.please_wait), REQUEST_UNSHARE);
	}

	private final class ShareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shares.size();
		}

		@Override
		public Object getItem(int position) {
			return shares.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift when an earlier share is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			ShareInfo share = shares.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(share.getName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText("评分:"
					+ (share.getScore() == null ? 0 : share.getScore()) + "  下载:"
					+ (share.getDownloadTimes() == null ? 0 : share.getDownloadTimes()));
			// For type 12 the row view handles its own clicks and carries its position and share
			// as tags. For other types those handlers are cleared, so a recycled row from a
			// type-12 list does not keep them and the list's item listeners apply instead.
			if (resType == 12) {
				convertView.setTag(R.id.tag_index, Integer.valueOf(position));
				convertView.setTag(R.id.tag_shareinfo, share);
				convertView.setOnClickListener(new ShareTagClickListener(ResShareActivity.this));
				if (mine) {
					convertView.setOnLongClickListener(new ShareTagLongClickListener(ResShareActivity.this));
				}
			} else {
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setClickable(false);
				convertView.setLongClickable(false);
			}
			return convertView;
		}
	}
}
