/*
 * Shows one secret and its comments and runs every server action on it through one
 * SupportRequester. All replies arrive in uiCallBack and are told apart by the request tags below.
 * onCreate reads the secret from the intent and builds the view holder, comment input, comment
 * controller and pop-up menu, each given this activity. It then shows any passed-in copy at once
 * and refreshes both the secret and its comments from the server. Actions change secretInfo in
 * place and record what changed in resultType, which finish() hands to the caller.
 */
package com.selsator.pangker.activity.secret;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.ReportActivity;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchWorldSecretGuideTopicResult;
import com.selsator.pangker.server.response.SecretCommentInfo;
import com.selsator.pangker.server.response.SecretCommentResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.ui.dialog.MessageTipDialog;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 悄悄话详情：卡片、评论列表和评论输入。打开时带 "WorldSecretInfo"（列表中的一条）或 "IntentId"
 * （悄悄话id，来自消息和通知），世界管理员打开时还带 "adminworldid"。返回时以 INTENT_SECRECT_TYPE
 * 告知列表：1 已删除，2 计数与赞、关注状态有变（INTENT_SECRECT）。
 */
public class SecretInfoActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Request tags, passed as the action id with each request and matched again in uiCallBack.
	 */
	private static final int loadInfoType = 1;
	private static final int favorType = 2;
	private static final int deleteType = 3;
	private static final int attentionType = 4;
	private static final int commentType = 5;
	private static final int clearType = 6;
	private static final int decodeType = 7;

	WorldSecretInfo secretInfo;
	/** 悄悄话id，由 IntentId 或 WorldSecretInfo 得来 */
	long secretId;
	/** 管理员打开时的世界id，否则为 null */
	private Long adminWorldId;
	/** 菜单方式：0 普通用户，1 管理员看实名悄悄话，2 管理员看匿名悄悄话 */
	int menuType;
	/** 评论框是否可用：能评论时为 true，否则点输入框只提示 */
	boolean locked;
	String commentHint;
	PreferenceStore preferences;
	SupportRequester httpRequester;
	SecretInfoViewHolder viewHolder;
	SecretCommentInput commentInput;
	public SecretCommentController commentHelper;
	private SecretListController moreMenu;
	private final MenuItemClickListener menuItemListener = new MenuItemClickListener(this);
	/** 返回列表时的结果类型，0 为没有变化 */
	private int resultType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret_info);
		initCostomActionbar();
		mActionbarTitle.setText("悄悄话");
		mActionbarBack.setOnClickListener(new SecretBackListener(this));
		preferences = new PreferenceStore(this);
		httpRequester = new SupportRequester(this, this);
		// A passed-in secret is shown immediately. With only an id, the screen stays empty until
		// the SecretInfo reply arrives. The IntentId string must parse as a long.
		secretInfo = (WorldSecretInfo) getIntent().getSerializableExtra("WorldSecretInfo");
		if (secretInfo != null) {
			secretId = secretInfo.getId();
		} else {
			secretId = Long.parseLong(getIntent().getStringExtra(WorldSecretInfo.IntentId));
		}
		// When no adminworldid is passed, the field stays null and the ordinary user menu is used.
		adminWorldId = (Long) getIntent().getSerializableExtra("adminworldid");
		viewHolder = new SecretInfoViewHolder(this);
		commentInput = new SecretCommentInput(this);
		commentHelper = new SecretCommentController(this);
		moreMenu = new SecretListController(this);
		moreMenu.setListener(new SecretInfoActionListener(this));
		if (secretInfo != null) {
			showSecret();
		}
		// Both requests are sent even when a copy was passed in, so counts and like and follow
		// state come from the server.
		loadSecretInfo();
		commentHelper.loadComments();
	}

	/** ActivityStackManager 用来找到正在显示某条悄悄话的界面 */
	public final boolean isCurrentSecret(long id) {
		return secretId == id;
	}

	private void showSecret() {
		// Admin mode needs the admin world to match the secret's own world. For example,
		// adminworldid 12 with a secret in world 12 of type 1 gives menuType 2, and any other type
		// gives 1. A secret in another world gives 0.
		boolean admin = adminWorldId != null && adminWorldId.equals(secretInfo.getWorldId());
		menuType = !admin ? 0 : (secretInfo.getSecretType() == 1 ? 2 : 1);
		locked = true;
		commentInput.setCommentEnabled(locked);
		viewHolder.showSecretInfo(secretInfo);
		// Makes onCreateOptionsMenu run again with the new menuType and follow state.
		invalidateOptionsMenu();
	}

	final void loadSecretInfo() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		httpRequester.requestWithCode(ServerUrls.getBaseUrl() + "/SecretInfo", parameters, loadInfoType);
	}

	/** 评论框的提示：匿名悄悄话提示评论会匿名显示 */
	final String getCommentHint() {
		if (secretInfo != null && secretInfo.getSecretType() == 1) {
			return "匿名评论...";
		}
		return getString(R.string.comment);
	}

	final void loadResourceImage(int resId, ImageView view) {
		getImageLoader().displayImage(ImageUtil.toDrawableUri(resId), view, userIconOptions);
	}

	final void loadHttpImage(String url, ImageView view) {
		getImageLoader().displayImage(url, view, userIconOptions);
	}

	final void gotoSpace(String userId) {
		Intent intent = new Intent(this, UserWebSideActivity.class);
		intent.putExtra("userid", userId);
		startActivity(intent);
	}

	/** 点输入框时不能评论：收起键盘并说明原因 */
	final void showCommentLocked() {
		showToast("进入本圈子方可评论");
	}

	/**
	 * Rebuilds the pop-up menu each time, since follow state can change between openings.
	 * Ownership compares the author's uid as a string with the current user id. Ordinary users get
	 * follow and report on other people's secrets, or delete on their own. Admins get follow,
	 * delete, comment and clear, plus view-author for anonymous secrets. The last item of each
	 * list is added with true.
	 */
	final void showMenu() {
		if (secretInfo == null) {
			return;
		}
		moreMenu.clear();
		boolean own = String.valueOf(secretInfo.getUid()).equals(mApplication.getUserId2());
		if (menuType == 0) {
			if (!own) {
				moreMenu.addItem(new ActionItem(0, secretInfo.getIfAttent() != null && secretInfo.getIfAttent() == 1 ? "取消关注" : "关注"));
				moreMenu.addItem(new ActionItem(5, "举报"), true);
			} else {
				moreMenu.addItem(new ActionItem(1, "删除"), true);
			}
		} else {
			moreMenu.addItem(new ActionItem(0, secretInfo.getIfAttent() != null && secretInfo.getIfAttent() == 1 ? "取消关注" : "关注"));
			moreMenu.addItem(new ActionItem(1, "删除"));
			moreMenu.addItem(new ActionItem(2, "评论"));
			moreMenu.addItem(new ActionItem(3, "清空评论"), menuType == 1);
			if (menuType == 2) {
				moreMenu.addItem(new ActionItem(4, "查看作者"), true);
			}
		}
		moreMenu.showAtView(viewHolder.menuButton);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Until a secret is loaded, returning false keeps the options menu from showing.
		if (secretInfo == null) {
			return false;
		}
		boolean own = String.valueOf(secretInfo.getUid()).equals(mApplication.getUserId2());
		String attent = secretInfo.getIfAttent() != null && secretInfo.getIfAttent() == 1 ? "取消关注" : "关注";
		if (menuType == 0) {
			if (own) {
				menu.add(0, R.id.secretinfo_action_menu0, 0, "删除");
			} else {
				menu.add(0, R.id.secretinfo_action_menu1, 1, "举报");
			}
		} else {
			menu.add(0, R.id.secretinfo_action_menu0, 0, attent);
			menu.add(0, R.id.secretinfo_action_menu1, 1, "删除");
			menu.add(0, R.id.secretinfo_action_menu2, 2, "评论");
			menu.add(0, R.id.secretinfo_action_menu3, 3, "清空评论");
			// The fifth entry is view-author for anonymous secrets and report for named ones.
			menu.add(0, R.id.secretinfo_action_menu4, 4, menuType == 2 ? "查看作者" : "举报");
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu clicks go to MenuItemClickListener first and are still passed to the framework
		// afterwards.
		menuItemListener.onMenuItemClick(item);
		return super.onOptionsItemSelected(item);
	}

	/** 点赞；已赞过时先确认是否取消 */
	final void secretFavor() {
		if (secretInfo == null) {
			return;
		}
		// When the secret is already liked, FavorConfirmListener receives the dialog's answer;
		// otherwise the like is sent straight away.
		if (secretInfo.getIfFavor() != null && secretInfo.getIfFavor() == 1) {
			MessageTipDialog dialog = new MessageTipDialog(new FavorConfirmListener(this), this);
			dialog.setButtonTexts("是", "否");
			dialog.showMessage("取消对这条悄悄话的赞？", false);
		} else {
			secretFavorUnlike();
		}
	}

	/** 赞或取消赞（"type" 为 "1" 时取消） */
	final void secretFavorUnlike() {
		if (secretInfo == null) {
			return;
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("userid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		// The type mirrors the current state: "1" removes an existing like and "0" adds one. The
		// state itself flips only when the reply succeeds, in uiCallBack.
		parameters.add(new Parameter("type", secretInfo.getIfFavor() != null && secretInfo.getIfFavor() == 1 ? "1" : "0"));
		httpRequester.requestWithDialogCode(ServerUrls.getFavorSecretUrl(), parameters, true, getLoadingTips(), favorType);
	}

	final void showDeleteDialog() {
		MessageTipDialog dialog = new MessageTipDialog(new DeleteConfirmListener(this), this);
		dialog.setButtonTexts("是", "否");
		dialog.showMessage(getString(R.string.delete_secret_tip), false);
	}

	final void deleteSecret() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		// Admins also send their world id; an ordinary user's delete leaves it out.
		if (adminWorldId != null) {
			parameters.add(new Parameter("adminworldid", String.valueOf(adminWorldId)));
		}
		httpRequester.requestWithDialogCode(ServerUrls.getDeleteSecretUrl(), parameters, true, getLoadingTips(), deleteType);
	}

	final void reportSecret() {
		MessageTipDialog dialog = new MessageTipDialog(new ReportConfirmListener(this), this);
		dialog.setButtonTexts("举报", "取消");
		dialog.showMessage("举报这条悄悄话？", false);
	}

	/** 打开举报界面，选择原因后由它提交 */
	final void sendReport() {
		Intent intent = new Intent(this, ReportActivity.class);
		PopuMenuItem[] reasons = new PopuMenuItem[] { new PopuMenuItem(1, "人身攻击"), new PopuMenuItem(2, "暴力色情"),
				new PopuMenuItem(3, "谣言及虚假信息"), new PopuMenuItem(4, "广告"), new PopuMenuItem(5, "违法言论"),
				new PopuMenuItem(0, "其他", true) };
		intent.putExtra("menus", (Serializable) Arrays.asList(reasons));
		intent.putExtra("reporttype", "report_type_sec");
		intent.putExtra("worldsecretinfo", secretInfo);
		startActivityForResult(intent, 10);
	}

	/** 关注（true）或取消关注悄悄话 */
	final void exeLayerOperation(boolean attent) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		// optype is "0" to follow and "1" to unfollow; the local state flips in uiCallBack after
		// success.
		parameters.add(new Parameter("optype", attent ? "0" : "1"));
		httpRequester.requestWithDialogCode(ServerUrls.getSecretAttentionUrl(), parameters, true, getLoadingTips(),
				attentionType);
	}

	/** 打开评论框 */
	final void showCommentDialog() {
		// Type 0 turns the input back into a plain comment, dropping any reply target chosen by
		// tapping a comment.
		commentInput.setCommentType(0);
		commentInput.setHint(getCommentHint());
		commentInput.editor.requestFocus();
		commentInput.showKeyboard();
	}

	/** 管理员清空这条悄悄话的评论 */
	final void clearData() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		parameters.add(new Parameter("adminworldid", String.valueOf(adminWorldId)));
		httpRequester.requestWithDialogCode(ServerUrls.getBaseUrl() + "/ClearSecretComments", parameters, true,
				getLoadingTips(), clearType);
	}

	/** 管理员查看匿名悄悄话的作者；commentId 为 null 时查看悄悄话本身的作者 */
	final void decodeSecret(String commentId) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		parameters.add(new Parameter("adminworldid", String.valueOf(adminWorldId)));
		// Without a comment id the lookup is for the secret's own author; with one, it is for that
		// comment's author.
		if (commentId != null) {
			parameters.add(new Parameter("commentid", commentId));
		}
		httpRequester.requestWithDialogCode(ServerUrls.getBaseUrl() + "/DecodeSecret", parameters, true,
				getLoadingTips(), decodeType);
	}

	/** 提交评论或回复；type 为评论的资源类别（悄悄话为 "4"） */
	final void publishComment(SecretCommentInfo comment, String type) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		// The sender's uid and nickname come from the comment object rather than the session. A
		// reply (comment type 1) also names the comment and the user it answers.
		parameters.add(new Parameter("uid", String.valueOf(comment.getUid())));
		parameters.add(new Parameter("nickname", comment.getNickName()));
		parameters.add(new Parameter("secretid", String.valueOf(secretId)));
		parameters.add(new Parameter("type", type));
		parameters.add(new Parameter("content", comment.getContent()));
		parameters.add(new Parameter("commenttype", String.valueOf(comment.getCommentType())));
		parameters.add(new Parameter("jointype", String.valueOf(comment.getJoinType())));
		if (comment.getCommentType() == 1) {
			parameters.add(new Parameter("replycommentid", comment.getReplycommentid()));
			parameters.add(new Parameter("replyuid", String.valueOf(comment.getReplyUid())));
		}
		httpRequester.requestWithDialogCode(ServerUrls.getBaseUrl() + "/AddSecretComment", parameters, true,
				"正在提交...", commentType);
	}

	/** 评论数改变后刷新卡片上的计数 */
	final void setCommentCount(int count) {
		if (secretInfo != null) {
			// Changing the count redraws the card and marks the result as changed. With no loaded
			// secret, nothing happens.
			secretInfo.setCommentTimes(count);
			viewHolder.showSecretInfo(secretInfo);
			changed();
		}
	}

	private void changed() {
		// A delete (1) is never downgraded to a plain change (2).
		if (resultType == 0) {
			resultType = 2;
		}
	}

	@Override
	public void finish() {
		// With no change, no result data is set. Otherwise the updated secretInfo travels back
		// under INTENT_SECRECT so the list can replace its copy.
		if (resultType != 0) {
			Intent data = new Intent();
			data.putExtra("INTENT_SECRECT_TYPE", resultType);
			data.putExtra("INTENT_SECRECT", secretInfo);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public void uiCallBack(Object response, int actionId) {
		// Comment loads are routed before the status check here, because showComments makes its
		// own check with a different flag.
		if (actionId == SecretCommentController.loadCommentsType) {
			commentHelper.showComments(response);
			return;
		}
		if (!HttpResponseStatus(response)) {
			return;
		}
		String json = response.toString();
		if (actionId == loadInfoType) {
			// A successful reply replaces secretInfo and redraws the screen. A failure closes the
			// screen only when there is no copy to show, and it calls super.finish() so no result
			// is sent back.
			SearchWorldSecretGuideTopicResult result = JsonParser.fromJson(json, SearchWorldSecretGuideTopicResult.class);
			if (result != null && result.isSuccess() && result.getWorldSecretInfo() != null) {
				secretInfo = result.getWorldSecretInfo();
				showSecret();
			} else if (secretInfo == null) {
				showToast("该悄悄话已删除。");
				super.finish();
			}
			return;
		}
		// Posted comments and author lookups share one result type. A lookup shows the author's
		// nickname. A post completes the input's pending comment with the server's ids, and with
		// its nickname when jointype is 1. It then adds the comment to the list and resets the
		// input to a plain comment.
		if (actionId == commentType || actionId == decodeType) {
			SecretCommentResult result = JsonParser.fromJson(json, SecretCommentResult.class);
			if (result == null || !result.isSuccess()) {
				showToast(result == null ? getString(R.string.to_server_fail) : result.getErrorMessage());
				return;
			}
			if (actionId == decodeType) {
				showToast("作者：" + result.getNickName());
				return;
			}
			SecretCommentInfo comment = commentInput.getPendingComment();
			comment.setId(result.getCommentId());
			comment.setConfigId(result.getConfigId());
			if (comment.getJoinType() == 1 && result.getNickName() != null) {
				comment.setNickName(result.getNickName());
			}
			commentHelper.addComment(comment);
			commentInput.setCommentType(0);
			commentInput.setHint(getCommentHint());
			return;
		}
		BaseResult result = JsonParser.fromJson(json, BaseResult.class);
		if (result == null || !result.isSuccess()) {
			showToast(result == null ? getString(R.string.to_server_fail) : result.getErrorMessage());
			return;
		}
		if (actionId == favorType) {
			// The like count moves with the state and never goes below 0. For example, liked with
			// 1 like becomes unliked with 0, and unliked with 4 becomes liked with 5.
			if (secretInfo.getIfFavor() != null && secretInfo.getIfFavor() == 1) {
				secretInfo.setFavorTimes(Math.max(0, secretInfo.getFavorTimes() - 1));
				secretInfo.setIfFavor(0);
			} else {
				secretInfo.setFavorTimes(secretInfo.getFavorTimes() + 1);
				secretInfo.setIfFavor(1);
			}
			viewHolder.showSecretInfo(secretInfo);
			changed();
		} else if (actionId == attentionType) {
			// Follow state flips only after success, and the menu is rebuilt to offer the opposite
			// action.
			secretInfo.setIfAttent(secretInfo.getIfAttent() != null && secretInfo.getIfAttent() == 1 ? 0 : 1);
			showToast(result.getErrorMessage());
			invalidateOptionsMenu();
			changed();
		} else if (actionId == deleteType) {
			showToast(result.getErrorMessage());
			// resultType is set to 1 before finish(), so the caller learns of the deletion.
			resultType = 1;
			finish();
		} else if (actionId == clearType) {
			// clearComments also zeroes the card's count through setCommentCount, which marks the
			// result as changed.
			commentHelper.clearComments();
		}
	}
}
