/*
 * Shows the current world's secrets in a pull-to-refresh list that pages ten at a time, first
 * filling it from a cached copy of the last first-page response. Row, menu and dialog actions
 * (favor, follow, blacklist, delete, share, forward) act on the shared currentSecret field. Each
 * sends a request through httpRequester tagged with an action code. Responses come back in
 * uiCallBack, which branches on that code and updates the adapter. pageIndex records how many full
 * pages have arrived and is reset to 0 whenever the list must be reloaded from the top.
 */
package com.selsator.pangker.activity.secret;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchWorldSecretGuideTopicResult;
import com.selsator.pangker.server.response.SearchWorldSecretResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.MenuActionListener;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.MessageTipDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.IntentUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class SecretsActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	/**
	 * Popup opened from the action bar; onCreate fills it with the SMS invite, invite friends and
	 * my secrets items.
	 */
	ActionMenu inviteMenu;// 邀请选择菜单
	private ImageButton noteButton;

	private PullToRefreshListView refreshListView;

	ListView secretListView;

	private EmptyView statusView;

	private LoadMoreController loadMoreHelper;

	SupportRequester httpRequester;

	SecretListAdapter secretAdapter;
	/**
	 * Target of the menu, dialog and response handlers; favorSecret and deleteSecret check it for
	 * null, the other actions read it directly.
	 */
	WorldSecretInfo currentSecret;

	SecretListController moreMenu;

	private PreferenceStore cacheStore;

	private String cacheKey;

	/**
	 * Action codes passed to the requester and matched in uiCallBack, or share modes chosen in
	 * shareSecret.
	 */
	private final int shareSecretType = 16;
	private final int shareWorldType = 17;
	private final int shareGuideType = 18;
	private final int loadSecretsType = 51;
	private final int favorType = 53;
	private final int blacklistType = 54;
	private final int deleteSecretType = 55;
	private final int guideTopicType = 56;
	private final int removeType = 57;
	private final int attentionType = 64;

	/**
	 * Zero-based page counter; a page is requested as offset pageIndex*10 with a count of 10.
	 */
	int pageIndex = 0;

	MenuActionListener inviteMenuListener = new SecretsMenuListener(this);
	/**
	 * Report reason choices, ids 1 to 5 with 0 for the free-form "other" entry, which alone
	 * carries the extra true flag.
	 */
	PopuMenuItem[] menuItems = new PopuMenuItem[] { new PopuMenuItem(1, "人身攻击"), new PopuMenuItem(2, "暴力色情"),
			new PopuMenuItem(3, "谣言及虚假信息"), new PopuMenuItem(4, "广告"), new PopuMenuItem(5, "违法言论"), new PopuMenuItem(0, "其他", true) };
	MenuSelectListener moreMenuListener = new SecretItemMenuListener(this);

	PullRefreshListener<ListView> refreshListener = new SecretPullRefreshListener(this);
	LoadMoreListener loadMoreListener = new SecretLoadMoreListener(this);

	// 分享悄悄话、邀请好友或请好友回答
	void shareSecret(int shareType) {
		String shareText = "";
		String shareTitle = "";
		// The user id is sent in hex inside the share link, e.g. 255 becomes "ff".
		long userId = Long.parseLong(mApplication.getUserId2());
		Intent intent = new Intent(Intent.ACTION_SEND);
		switch (shareType) {
		case shareSecretType: {
			if ("".equals("")) {
				intent.setType("text/*");
			} else {
				File file = new File("");
				if (file.exists() && file.isFile()) {
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
			}
			String format = getString(R.string.share_secret_text);
			String urlCode = getString(R.string.code_topic_detail_url);
			// Each share text is the formatted message plus a link built from a server-side URL
			// template looked up by its code string.
			Map<String, String> templets = getTempletDaoImpl().buildParams(urlCode);
			shareText = String.format(format, currentSecret.getContent())
					+ String.format(templets.get(urlCode), Long.toHexString(userId), String.valueOf(currentSecret.getId()));
			shareTitle = "悄悄话分享";
			break;
		}
		case shareWorldType: {
			intent.setType("text/*");
			String format = getString(R.string.invite_register_world_text);
			String urlCode = getString(R.string.code_topic_world_url);
			Map<String, String> templets = getTempletDaoImpl().buildParams(urlCode);
			shareText = String.format(format, mApplication.getWorldInfo().getName())
					+ String.format(templets.get(urlCode), Long.toHexString(userId),
							String.valueOf(mApplication.getWorldInfo().getId()));
			shareTitle = "请朋友来玩";
			break;
		}
		case shareGuideType: {
			intent.setType("text/*");
			String format = getString(R.string.answer_secret_text);
			String urlCode = getString(R.string.code_topic_guide_url);
			Map<String, String> templets = getTempletDaoImpl().buildParams(urlCode);
			shareText = String.format(format, currentSecret.getContent())
					+ String.format(templets.get(urlCode), Long.toHexString(userId),
							String.valueOf(currentSecret.getGuidetopicid()));
			shareTitle = "让朋友来回答";
			break;
		}
		// An unknown type still launches the chooser, with an empty subject and text.
		default:
			break;
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		// The intent may be started from a non-activity context, so the new-task flag is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentUtil.startChooser(this, intent, shareTitle);
	}

	// 显示悄悄话的更多操作菜单
	void showMoreMenu(View view) {
		moreMenu.clear();
		// Follow and unfollow are offered only to users who are not the world's owner; the label
		// follows the secret's ifAttent flag.
		if (!mApplication.getUserId2().equals(mApplication.getWorldInfo().getUid().toString())) {
			if (currentSecret.getIfAttent().intValue() == 0) {
				moreMenu.addItem(new ActionItem(0, "关注"));
			} else {
				moreMenu.addItem(new ActionItem(0, "取消关注"));
			}
		}
		moreMenu.addItem(new ActionItem(1, "转发"));
		moreMenu.addItem(new ActionItem(2, "分享"));
		// The tail of the menu depends on role: the author gets delete, the world owner gets
		// blacklist and delete, everyone else gets blacklist and report.
		if (currentSecret.getUid().toString().equals(mApplication.getUserId2())) {
			moreMenu.addItem(new ActionItem(5, "删除"), true);
		} else if (mApplication.getUserId2().equals(mApplication.getWorldInfo().getUid().toString())) {
			moreMenu.addItem(new ActionItem(3, "拉黑"));
			moreMenu.addItem(new ActionItem(5, "删除"), true);
		} else {
			moreMenu.addItem(new ActionItem(3, "拉黑"));
			moreMenu.addItem(new ActionItem(4, "举报"), true);
		}
		moreMenu.showAtView(view);
	}

	void attentionSecret(boolean isAttent) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(currentSecret.getId())));
		// optype is "0" to follow and "1" to unfollow; uiCallBack flips ifAttent locally once the
		// response parses.
		parameters.add(new Parameter("optype", isAttent ? "0" : "1"));
		httpRequester.requestWithCode(ServerUrls.getSecretAttentionUrl(), parameters, attentionType);
	}

	final void loadSecrets(boolean isProgress) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		parameters.add(new Parameter("worldid", mApplication.getWorldInfo().getId().toString()));
		// For example, pageIndex 2 sends "20,10", asking for ten secrets starting at offset 20.
		parameters.add(new Parameter("limit", (pageIndex * 10) + ",10"));
		httpRequester.requestWithCode(ServerUrls.getSearchWorldSecretUrl(), parameters, loadSecretsType);
		// The spinner appears only for a first-page load the caller asked to be visible; later
		// pages use the load-more footer.
		if (pageIndex == 0 && isProgress) {
			refreshListView.setRefreshing();
		}
	}

	void forwardSecret() {
		Intent intent = new Intent(this, UserSelectActivity.class);
		// Selection mode 23 tells the user picker to forward the attached secret.
		intent.putExtra("INTENT_SELECT", 23);
		intent.putExtra("WorldSecretInfo", currentSecret);
		startActivity(intent);
	}

	// 旋转刷新按钮并重新获取引导话题
	void refreshGuideTopic(View view) {
		// Spins the tapped view once around its centre for 500 ms as visible feedback while the
		// new topic is fetched.
		AnimationSet animationSet = new AnimationSet(false);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(500L);
		animationSet.addAnimation(rotateAnimation);
		view.startAnimation(animationSet);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		// Sends the id of the adapter's current system guide secret, so the server can return a
		// different topic; the reply replaces it through updateSysSecret.
		parameters.add(new Parameter("guidetopicid", String.valueOf(secretAdapter.getSysSecret().getGuidetopicid())));
		parameters.add(new Parameter("worldid", mApplication.getWorldInfo().getId().toString()));
		httpRequester.requestWithCode(ServerUrls.getSearchGuideTopicUrl(), parameters, guideTopicType);
	}

	void showBlackDialog() {
		MessageTipDialog dialog = new MessageTipDialog(new RefreshConfirmListener(this), this);
		String message = getString(R.string.pull_to_black);
		dialog.setButtonTexts("拉黑", "取消");
		dialog.showDialog("拉黑悄悄话", message, false);
	}

	void showDeleteDialog() {
		MessageTipDialog dialog = new MessageTipDialog(new DeleteConfirmListener2(this), this);
		dialog.setButtonTexts("是", "否");
		dialog.showMessage(getString(R.string.delete_secret_tip), false);
	}

	void toSendSecret() {
		// Reuses this activity's launch intent, so its extras reach SecretEditActivity; request
		// code 10 makes onActivityResult reload the first page.
		Intent intent = getIntent();
		intent.setClass(this, SecretEditActivity.class);
		startActivityForResult(intent, 10);
	}

	// 赞悄悄话
	void favorSecret() {
		if (currentSecret == null) {
			showToast("该则悄悄话已不存在,无法点赞!");
		} else {
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("userid", mApplication.getUserId2()));
			parameters.add(new Parameter("secretid", String.valueOf(currentSecret.getId())));
			// type is "1" when the secret is already favored and "0" otherwise; the favor count
			// and flag change only after the server replies.
			parameters.add(new Parameter("type", currentSecret.getIfFavor().intValue() == 1 ? "1" : "0"));
			httpRequester.requestWithDialogCode(ServerUrls.getFavorSecretUrl(), parameters, true, getLoadingTips(), favorType);
		}
	}

	void deleteSecret() {
		if (currentSecret != null) {
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("uid", mApplication.getUserId2()));
			parameters.add(new Parameter("secretid", currentSecret.getId().toString()));
			httpRequester.requestWithDialogCode(ServerUrls.getDeleteSecretUrl(), parameters, true, getLoadingTips(),
					deleteSecretType);
		}
	}

	// 不能拉黑自己的悄悄话
	void blackSecret() {
		// Sends nothing when the current user wrote the secret.
		if (!currentSecret.getUid().toString().equals(mApplication.getUserId2())) {
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("uid", mApplication.getUserId2()));
			parameters.add(new Parameter("secretid", String.valueOf(currentSecret.getId())));
			httpRequester.requestWithDialogCode(ServerUrls.getBlackSecretUrl(), parameters, true, getLoadingTips(),
					blacklistType);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result for request code 20: type 1 drops the current secret, and type 2 copies the
		// comment, favor, favored and followed values back from the returned copy.
		if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
			int type = data.getIntExtra("INTENT_SECRECT_TYPE", -1);
			if (type == 1) {
				secretAdapter.removeSecret(currentSecret);
			}
			if (type == 2) {
				WorldSecretInfo worldSecret = (WorldSecretInfo) data.getSerializableExtra("INTENT_SECRECT");
				currentSecret.setCommentTimes(worldSecret.getCommentTimes());
				currentSecret.setFavorTimes(worldSecret.getFavorTimes());
				currentSecret.setIfFavor(worldSecret.getIfFavor());
				currentSecret.setIfAttent(worldSecret.getIfAttent());
				secretAdapter.notifyDataSetChanged();
			}

		} else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			pageIndex = 0;
			// After posting, the list restarts at page 0, showing the spinner only when it is
			// empty.
			loadSecrets(secretAdapter.getCount() > 0 ? false : true);
		} else if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
			// Request code 30 removes the current secret from the list on success.
			secretAdapter.removeSecret(currentSecret);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_notes_list);
		// Registers for push messages; onDestroy removes the same listener.
		mApplication.getApiManager().addListener(this);
		// The requester must exist before the first loadSecrets call further down.
		httpRequester = new SupportRequester(this, this);
		cacheStore = new PreferenceStore(this);
		initCostomActionbar();
		mActionbarBack.setOnClickListener(actionBarClickListener);
		mActionbarImageMenu.setOnClickListener(actionBarClickListener);
		mActionbarTitle.setText("悄悄话");
		mActionbarCustomAction.setOnClickListener(actionBarClickListener);
		mActionbarCustomAction.setVisibility(View.VISIBLE);
		mActionbarCustomAction.setImageResource(R.drawable.actionbar_add);

		// 初始化邀请好友菜单
		inviteMenu = new ActionMenu(this);
		inviteMenu.clearItems();
		inviteMenu.addItem(new ActionItem(R.id.secret_listview_action_smsinvite, getString(R.string.secret_listview_action_smsinvite), null));
		inviteMenu.addItem(new ActionItem(R.id.secret_listview_action_invite_friends, getString(R.string.secret_listview_action_invite_friends), null));
		inviteMenu.addItem(new ActionItem(R.id.secret_listview_action_my_secrets, getString(R.string.secret_listview_action_my_secrets), null));
		inviteMenu.setMenuActionListener(inviteMenuListener);
		// 初始化更多菜单
		moreMenu = new SecretListController(this);
		moreMenu.setListener(moreMenuListener);

		// Tapping the title is handled by ScrollToTopClickListener.
		mActionbarTitle.setOnClickListener(new ScrollToTopClickListener(this));
		noteButton = (ImageButton) this.findViewById(R.id.iv_note);
		noteButton.setOnClickListener(actionBarClickListener);
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_speak_list);
		refreshListView.setOnRefreshListener(refreshListener);
		secretListView = (ListView) refreshListView.getRefreshableView();
		secretListView.setOnItemClickListener(itemClickListener);
		statusView = new EmptyView(this);
		statusView.attachTo(secretListView);

		// 底部加载更多
		loadMoreHelper = new LoadMoreController(this);
		loadMoreHelper.bindListView(secretListView);
		loadMoreHelper.hideFooter();
		loadMoreHelper.setLoadMoreListener(loadMoreListener);

		getResourceDimen(R.dimen.photo_side_length_middle);
		secretAdapter = new SecretListAdapter(this, new ArrayList<WorldSecretInfo>());
		secretAdapter.setMoreClickListener(favorClickListener);
		secretAdapter.setMenuClickListener(moreClickListener);
		secretAdapter.setFavorClickListener(replyClickListener);
		secretListView.setAdapter(secretAdapter);

		// The cache is kept per user and world; uiCallBack rewrites this key on every successful
		// first page.
		cacheKey = "KEY_CACHE_SECRET" + mApplication.getUserInfo().getUserId() + mApplication.getWorldInfo().getId();
		String cacheData = cacheStore.getString(cacheKey, "");
		// With a cached response the list is filled at once from it, and a fresh first page is
		// requested in both cases.
		if (CommonUtil.isBlank(cacheData)) {
			loadSecrets(true);
		} else {
			SearchWorldSecretResult result = JsonParser.fromJson(cacheData, SearchWorldSecretResult.class);
			List<WorldSecretInfo> secretInfos = result.getWorlds();
			secretAdapter.setSecrets(secretInfos);
			loadSecrets(true);
		}
		// The publish guide task runs 20 ms later, after onCreate has returned.
		new Handler().postDelayed(new ShowPublishGuideTask(this), 20L);
	}

	private View.OnClickListener favorClickListener = new SecretCardClickListener(this);

	private View.OnClickListener moreClickListener = new SecretOverflowClickListener(this);

	private View.OnClickListener replyClickListener = new SecretAttentClickListener(this);

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	private View.OnClickListener actionBarClickListener = new SecretActionBarClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new SecretItemClickListener2(this);

	@Override
	public void onMessageListener(Message msg) {
		// Message code 1 reloads the list from the first page.
		if (msg.what == 1) {
			this.pageIndex = 0;
			loadSecrets(true);
		}
	}

	@Override
	public void uiCallBack(Object httpResponse, int actionId) {
		// Any failed HTTP status, for any action, stops the refresh spinner and shows the
		// no-network state.
		if (!HttpResponseStatus(httpResponse)) {
			refreshListView.onRefreshComplete();
			statusView.showEmpty(R.string.no_network);
			return;
		}
		if (actionId == loadSecretsType) {
			refreshListView.onRefreshComplete();
			SearchWorldSecretResult result = JsonParser.fromJson(httpResponse.toString(), SearchWorldSecretResult.class);
			if (result != null && result.isSuccess()) {
				List<WorldSecretInfo> secretInfos = result.getWorlds();
				// Only a first page replaces the list, updates the cache and last-visit time, and
				// sets RESULT_OK for the caller; later pages are appended.
				if (pageIndex == 0) {
					String key = "NEW_SECRET_NOTICE" + mApplication.getUserInfo().getUserId() + mApplication.getWorldInfo().getId();
					cacheStore.putLong2(key, result.getLastVisitTime());
					cacheStore.putString2(cacheKey, httpResponse.toString());
					setResult(Activity.RESULT_OK);
					secretAdapter.setSecrets(secretInfos);
				} else {
					secretAdapter.addSecrets(secretInfos);
				}
				// A page shorter than ten means no more data, so the footer is hidden and
				// pageIndex is not advanced. For example, 10 items raise pageIndex from 0 to 1,
				// while 7 items leave it at 0.
				if (secretInfos.size() < 10) {
					loadMoreHelper.hideFooter();
					if (pageIndex == 0 && secretInfos.size() == 0) {
						statusView.showEmpty(R.drawable.emptylist_icon, "没有数据");
					}
				} else {
					pageIndex++;
					// The footer gets the number of items shown and the server's total count,
					// parsed from its string form.
					loadMoreHelper.showFooter(secretAdapter.getCount(), Integer.parseInt(result.getTotalCount().toString()));
				}
			} else {
				// A failed first page shows the empty view, while a failed later page hides the
				// footer and shows the error.
				if (pageIndex == 0) {
					statusView.showEmpty(R.drawable.emptylist_icon, "没有数据");
				} else {
					loadMoreHelper.hideFooter();
					if (result != null) {
						showToast(result.getErrorMessage());
					} else {
						showToast(R.string.to_server_fail);
					}
				}
			}
		} else if (actionId == blacklistType) {
			// Blacklist, delete and remove replies are handled alike: on success the server
			// message is shown and the current secret is dropped from the list.
			BaseResult result = JsonParser.fromJson(httpResponse.toString(), SearchWorldSecretResult.class);
			if (result != null && result.isSuccess()) {
				showToast(result.getErrorMessage());
				secretAdapter.removeSecret(currentSecret);
			} else {
				if (result != null) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
		} else if (actionId == deleteSecretType) {
			BaseResult result = JsonParser.fromJson(httpResponse.toString(), SearchWorldSecretResult.class);
			if (result != null && result.isSuccess()) {
				showToast(result.getErrorMessage());
				secretAdapter.removeSecret(currentSecret);
			} else {
				if (result != null) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
		} else if (actionId == guideTopicType) {
			SearchWorldSecretGuideTopicResult result = JsonParser.fromJson(httpResponse.toString(), SearchWorldSecretGuideTopicResult.class);
			if (result != null && result.isSuccess()) {
				secretAdapter.updateSysSecret(result.getWorldSecretInfo());
			}
		} else if (actionId == removeType) {
			BaseResult result = JsonParser.fromJson(httpResponse.toString(), SearchWorldSecretResult.class);
			if (result != null && result.isSuccess()) {
				showToast(result.getErrorMessage());
				secretAdapter.removeSecret(currentSecret);
			} else {
				if (result != null) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
		} else if (actionId == favorType) {// 赞悄悄话
			BaseResult result = JsonParser.fromJson(httpResponse.toString(), BaseResult.class);
			// errorCode 1 means success, and the favored state is then toggled locally. For
			// example, favorTimes 5 with ifFavor 1 becomes 4 with ifFavor 0. errorCode 0 only
			// shows the message.
			if (result != null && result.errorCode == 1) {
				showToast(result.errorMessage);
				if (currentSecret.getIfFavor() == 1) {
					currentSecret.setFavorTimes(currentSecret.getFavorTimes() - 1);
					currentSecret.setIfFavor(0);
				} else {
					currentSecret.setFavorTimes(currentSecret.getFavorTimes() + 1);
					currentSecret.setIfFavor(1);
				}
				secretAdapter.notifyDataSetChanged();
			} else if (result != null && result.errorCode == 0) {
				showToast(result.errorMessage);
			} else {
				showToast(R.string.to_server_fail);
			}

		} else if (actionId == attentionType) {
			BaseResult baseResult = JsonParser.fromJson(httpResponse.toString(), BaseResult.class);
			// The followed flag flips whenever the reply parses, whatever its error code.
			if (baseResult != null) {
				if (currentSecret.getIfAttent() == 1) {
					currentSecret.setIfAttent(0);
				} else {
					currentSecret.setIfAttent(1);
				}
				showToast(baseResult.errorMessage);
			} else {
				showToast(R.string.to_server_fail);
			}
		}
	}
}
