/*
 * Shows a group's shared resources and notices in a pull-to-refresh list, fetched from the server
 * 10 at a time, with menus to publish new entries and to copy or delete existing ones. The static
 * helpers take the activity as an argument so the separate listener classes can drive navigation
 * and requests through its fields. Those fields are userGroup, from the "UserGroup" extra;
 * groupShare, the entry being acted on; and the offset/nextOffset paging pair. List queries report
 * to GroupShareQueryResultCallback, and deletions report to GroupShareDeleteResultCallback or
 * GroupShareUpdateResultCallback.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.activity.resource.ResUserStoreActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.adapter.ResGroupshareAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.GroupsNotifyResult;
import com.selsator.pangker.server.response.ResGroupshare;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.ResViewUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class GroupShareActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	/**
	 * uiCallBack parses a reply as a GroupsNotifyResult only when it arrives with this action
	 * code.
	 */
	private int requestCode = 16;

	private EmptyView tipView;
	private ListView listView;
	private EmptyView recommendTip;
	PullToRefreshListView pullRefreshList;

	ActionItem[] contextMenuItems;

	LoadMoreController listHelper;
	ResGroupshareAdapter adapter;

	/**
	 * Entry the user is currently acting on; showDeleteDialog, showTextMenu and
	 * onContextItemSelected all dereference it, so it must be set before any of them runs.
	 */
	ResGroupshare groupShare;

	/**
	 * Group whose shares are listed; its id drives every query, and its id and name are forwarded
	 * to the publishing screens.
	 */
	UserGroup userGroup;

	private ImageView cameraButton;
	private EditText searchEdit;
	TextTableDialog menuDialog;
	TextTableDialog shareDialog;
	TextTableDialog contextDialog;

	private int fromType = 0;
	/**
	 * Entries of the publish menu that showShareMenu shows; a pick is reported to menuListener.
	 */
	ActionItem[] sourceMenuItems = new ActionItem[]{new ActionItem(1, "拍照上传"), new ActionItem(2, "发布通知"), new ActionItem(3, "从网盘资源获取"), new ActionItem(4, "从分享的资源获取")};

	private DialogClickListener menuListener = new ShareMenuListener(this);

	/**
	 * Delete-only menu for showDeleteDialog; both this dialog and the one from showTextMenu report
	 * to dialogListener, and in both the delete entry carries id 2.
	 */
	ActionItem[] deleteMenuItems = new ActionItem[]{new ActionItem(2, "删除")};

	DialogClickListener dialogListener = new GroupShareMenuClickListener(this);

	private LoadMoreListener helperListener = new GroupShareReloadCallback(this);

	/**
	 * Creates the publish dialog on first use and keeps it, so the listener is attached only once;
	 * items and title are reset on every show.
	 */
	final void showShareMenu() {
		if (null == menuDialog) {
			menuDialog = new TextTableDialog(this);
			menuDialog.setItemListener(menuListener);
		}
		menuDialog.replaceItems(sourceMenuItems);
		menuDialog.setTitleText("分享资源");
		menuDialog.show();
	}

	/**
	 * Opens the picture uploader limited to the camera, tagged with this group's id and name and
	 * the upload mode.
	 */
	static void startUploadPicture(GroupShareActivity activity) {
		Intent intent = new Intent(activity, UploadPicActivity.class);
		intent.putExtra("groupId", activity.userGroup.getGroupId());
		intent.putExtra("groupName", activity.userGroup.getGroupName());
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.upLoad);
		intent.putExtra(UploadPicActivity.onlyCameraKey, true);
		activity.startActivity(intent);
	}

	/**
	 * Sends a delete request for the given entry on behalf of the logged-in user, with a
	 * please-wait dialog; the result goes to GroupShareDeleteResultCallback along with the entry.
	 */
	static void deleteGroupShare(GroupShareActivity activity, ResGroupshare groupshare) {
		SupportRequester supportRequester = new SupportRequester(activity, new GroupShareDeleteResultCallback(activity, groupshare));
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", activity.mApplication.getUserId2()));
		parameters.add(new Parameter("id", groupshare.getId().toString()));
		supportRequester.requestWithDialogFlag(ServerUrls.getDeleteResGroupShareUrl(), parameters, true,
				activity.getString(R.string.please_wait), 0);
	}

	static void startTextShare(GroupShareActivity activity) {
		Intent intent = new Intent(activity, TextGroupShareActivity.class);
		intent.putExtra("groupId", activity.userGroup.getGroupId());
		intent.putExtra("groupName", activity.userGroup.getGroupName());
		activity.startActivity(intent);
	}

	/**
	 * Opens the detail view for one entry: type 12 goes to PictureInfoActivity, type 14 is handed
	 * straight to ResViewUtil.openResource with no list set up, and any other type goes to
	 * ResInfoActivity.
	 */
	static void showResInfo(GroupShareActivity activity, ResGroupshare groupshare) {
		Intent intent = new Intent();
		if (groupshare.getResType() == 12) {
			intent.setClass(activity, PictureInfoActivity.class);
		} else {
			if (groupshare.getResType() == 14) {
				ResViewUtil.openResource(activity, groupshare.getResName(), String.valueOf(groupshare.getResId()),
						String.valueOf(groupshare.getShareUid()), "11");
				return;
			}
			intent.setClass(activity, ResInfoActivity.class);
		}
		// A one-item ResShowEntity list is stored on the application with index 0 before the
		// detail screen starts; only id, type, name and sharer come from the entry, and counters
		// and score are zero.
		List<ResShowEntity> resList = new ArrayList<ResShowEntity>();
		ResShowEntity entity = new ResShowEntity();
		entity.setCommentTimes(0L);
		entity.setResType(groupshare.getResType());
		entity.setDownloadTimes(0L);
		entity.setFavorTimes(0L);
		entity.setResID(groupshare.getResId());
		entity.setScore(0);
		entity.setResName(groupshare.getResName());
		entity.setShareUid(String.valueOf(groupshare.getShareUid()));
		resList.add(entity);
		activity.mApplication.setResList(resList);
		intent.putExtra("resShowEntity", 0);
		activity.mApplication.setResIndex(0);
		activity.startActivity(intent);
	}

	/**
	 * Opens ResUserStoreActivity in START_TYPE 1 for this group, passing a UserItem built from the
	 * logged-in user's id and name.
	 */
	static void startUserStore(GroupShareActivity activity) {
		Intent intent = new Intent(activity, ResUserStoreActivity.class);
		intent.putExtra("groupId", activity.userGroup.getGroupId());
		intent.putExtra("groupName", activity.userGroup.getGroupName());
		intent.putExtra("START_TYPE", 1);
		UserItem item = new UserItem();
		item.setUserId(activity.mApplication.getUserId2());
		item.setUserName(activity.mApplication.getUserName());
		intent.putExtra("home_userinfo", item);
		activity.startActivity(intent);
	}

	static void startResShare(GroupShareActivity activity) {
		Intent intent = new Intent(activity, ResShareActivity.class);
		intent.putExtra("groupId", activity.userGroup.getGroupId());
		intent.putExtra("groupName", activity.userGroup.getGroupName());
		intent.putExtra("START_TYPE", 1);
		activity.startActivity(intent);
	}

	/**
	 * Restarts paging at the first page; loadGroupShares reads offset when it builds the next
	 * request.
	 */
	static void resetOffset(GroupShareActivity activity) {
		activity.offset = 0;
	}

	/**
	 * Unlike the other two dialogs, this one is built anew on each call; it is titled with the
	 * current entry's name and offers only delete.
	 */
	static void showDeleteDialog(GroupShareActivity activity) {
		activity.shareDialog = new TextTableDialog(activity, (byte) 0);
		activity.shareDialog.setItemListener(activity.dialogListener);
		activity.shareDialog.setItemsArray(activity.deleteMenuItems);
		activity.shareDialog.setTitleText(activity.groupShare.getResName());
		activity.shareDialog.show();
	}

	/**
	 * Reuses one context dialog across calls. A null resType marks the entry as a notice, and only
	 * in that case can the delete option appear; every other entry, and every user who is neither
	 * group owner nor sharer, gets copy only.
	 */
	static void showTextMenu(GroupShareActivity activity) {
		if (activity.contextDialog == null) {
			activity.contextDialog = new TextTableDialog(activity);
			activity.contextDialog.setItemListener(activity.dialogListener);
		}
		// the group owner and the sharer of a notice may also delete it
		if (activity.groupShare.getResType() == null
				&& (activity.mApplication.getUserId2().equals(String.valueOf(activity.userGroup.getUid()))
						|| activity.mApplication.getUserId2().equals(activity.groupShare.getShareUid().toString()))) {
			activity.contextDialog.setTitleText("通知操作选项");
			activity.contextMenuItems = new ActionItem[]{new ActionItem(1, "复制"), new ActionItem(2, "删除")};
		} else {
			activity.contextDialog.setTitleText("文字信息");
			activity.contextMenuItems = new ActionItem[]{new ActionItem(1, "复制")};
		}
		// Items are replaced on each call so the options match the entry now selected.
		activity.contextDialog.replaceItems(activity.contextMenuItems);
		activity.contextDialog.show();
	}

	/**
	 * Moves to the page after the one last requested, using the value that loadGroupShares stored
	 * in nextOffset.
	 */
	static void advanceOffset(GroupShareActivity activity) {
		activity.offset = activity.nextOffset;
	}

	/**
	 * Paging state: offset is where the next request starts, and nextOffset is where the page
	 * after it starts.
	 */
	int offset = 0;
	int nextOffset = 0;

	/**
	 * Requests up to 10 entries from offset, sent as "limit" in the form "start,count". For offset
	 * 20 that is "20,10", and nextOffset becomes 30, which takes effect only when advanceOffset
	 * copies it. The spinner shows only when showDialog is true, and the reply goes to
	 * GroupShareQueryResultCallback, not uiCallBack.
	 */
	public final void loadGroupShares(String groupId, boolean showDialog) {
		SupportRequester supportRequester = new SupportRequester(this, new GroupShareQueryResultCallback(this));
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("groupId", groupId));
		nextOffset = offset + 10;
		parameters.add(new Parameter("limit", offset + ",10"));
		if (showDialog) {
			pullRefreshList.showRefreshing();
		}
		supportRequester.requestWithDialogFree(ServerUrls.getQueryResGroupShareUrl(), parameters, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_share_layout);
		getCustomActionBar().setTitle("室内资源");
		// The "UserGroup" extra is required: it is dereferenced for the first query at the end of
		// onCreate.
		userGroup = (UserGroup) getIntent().getSerializableExtra("UserGroup");
		fromType = getIntent().getIntExtra("FromType", 0);

		// Live messages are subscribed to only when opened with FromType 1 while a user is logged
		// in; onDestroy unsubscribes whenever FromType is 1.
		if (mApplication.getUserInfo() != null && fromType == 1) {
			mApplication.getApiManager().addListener(this);
		}

		Button backBtn = (Button) this.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new GroupShareBackClickListener(this));

		// The title bar's more button is turned into a wrap-content publish button.
		Button moreBtn = (Button) this.findViewById(R.id.iv_more);
		moreBtn.setVisibility(View.VISIBLE);
		moreBtn.setText("发布");
		RelativeLayout.LayoutParams moreBtnParams = (RelativeLayout.LayoutParams) moreBtn.getLayoutParams();
		moreBtnParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		moreBtn.setLayoutParams(moreBtnParams);
		moreBtn.setPadding(5, 0, 5, 0);
		moreBtn.setOnClickListener(new GroupShareActionClickListener(this));

		// The search bar's left icon becomes a camera button and its clear button is hidden; the
		// text field, hinted as a notice entry, gets its own click and touch listeners.
		cameraButton = (ImageView) findViewById(R.id.btn_left);
		cameraButton.setImageResource(R.drawable.btn_camera_selector);
		findViewById(R.id.btn_clear).setVisibility(View.GONE);
		cameraButton.setOnClickListener(new GroupShareLoadClickListener(this));
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setHint("发布通知");
		searchEdit.setOnClickListener(new GroupShareHideKeyboardClickListener(this));
		searchEdit.setOnTouchListener(new GroupShareHideKeyboardTouchListener(this));

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		pullRefreshList.setTag("pk_group_share");
		pullRefreshList.setOnRefreshListener(new GroupShareRefreshListener(this));
		listView = pullRefreshList.getListView();
		adapter = new ResGroupshareAdapter(GroupShareActivity.this, new ArrayList<ResGroupshare>(),
				getImageLoader());
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ShareItemClickListener(this));
		adapter.setLongClickListener(new ShareItemLongClickListener(this));
		adapter.setReasonLongClickListener(new GroupShareLongClickListener(this));

		// Attached to the list with a no-recommendation hint shown from the start.
		recommendTip = new EmptyView(this);
		recommendTip.attachTo(listView);
		recommendTip.showEmpty(R.string.no_recommend_groupshare_add);

		// Attaches load-more handling to the list, reporting to helperListener.
		listHelper = new LoadMoreController(this);
		listHelper.setListView(listView);
		listHelper.setLoadMoreListener(helperListener);

		// First page request, with the spinner shown; offset is still 0 here.
		loadGroupShares(userGroup.getGroupId(), true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem moreItem = menu.findItem(R.id.action_commend_type);
		moreItem.setIcon(R.drawable.actionbar_add);
		moreItem.setTitle("发布");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_commend_type) {
			showShareMenu();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context item 8 in group 0 deletes the current entry; the request matches
		// deleteGroupShare, but the reply goes to GroupShareUpdateResultCallback.
		if (item.getGroupId() == 0 && item.getItemId() == 8) {
			String temProfile = groupShare.getId().toString();
			SupportRequester supportRequester = new SupportRequester(this, new GroupShareUpdateResultCallback(this));
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("opuid", mApplication.getUserId2()));
			parameters.add(new Parameter("id", temProfile));
			supportRequester.requestWithDialogFlag(ServerUrls.getDeleteResGroupShareUrl(), parameters, true,
					getResourcesMessage(R.string.please_wait), 0);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onMessageListener(Message message) {
		// Handling is posted to the UI thread through runOnUiThread, whatever thread delivered the
		// message.
		runOnUiThread(new GroupShareFinishRunnable(this, message));
	}

	@Override
	protected void onDestroy() {
		if (fromType == 1) {
			mApplication.getApiManager().removeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void uiCallBack(Object response, int action) {
		// The spinner is stopped before any checks, so it also ends when the reply is a failure.
		pullRefreshList.refreshComplete();
		// A failed HTTP status shows the no-network tip. A reply under requestCode with errorCode
		// 1 and no groups shows the no-data tip, while any other errorCode, or a reply that parses
		// to null, shows the server-failure toast.
		if (HttpResponseStatus(response)) {
			if (action == requestCode) {
				GroupsNotifyResult result = JsonParser.fromJson(response.toString(), GroupsNotifyResult.class);
				if (result != null && result.getErrorCode() == 1) {
					if (result.getGroups() == null || result.getGroups().size() <= 0) {
						tipView.showEmpty(R.string.no_data);
					}
				} else {
					showToast(getResourcesMessage(R.string.to_server_fail));
				}
			}

		} else {
			tipView.showEmpty(R.string.no_network);
		}
	}
}
