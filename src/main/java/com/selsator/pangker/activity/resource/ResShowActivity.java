/*
 * Abstract base for resource detail screens. onCreate takes the selected ResShowEntity from the
 * application's resource list and builds the rating dialog. Subclasses then call the protected
 * builders for loading info, comments, score, praise, save, share and report, and each builder
 * sends a parameter list tagged with an integer request code. Responses arrive in uiCallBack,
 * which matches the code and passes parsed results to the abstract hooks onResInfoLoaded,
 * onScoreLoaded and onRequestFailed. Saving is two-step: saveResource queries directories,
 * uiCallBack opens a ListDialog, and the item listener either calls addFavorite or launches
 * DirListActivity.
 */
package com.selsator.pangker.activity.resource;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.data.DownloadJobDao;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.PraiseResult;
import com.selsator.pangker.server.response.ResDirQueryResult;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.ResInfoQueryByIDResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.KeyboardLayout;
import com.selsator.pangker.ui.MenuActionListener;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.ListDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 资源详细展示界面基类
 * 其中包括显示资源的基本操作及功能列表等
 */
public abstract class ResShowActivity extends ActionBarPopActivity implements SupportCallback,MenuActionListener{

	/**
	 * Shared requester created in onCreate with this activity as callback; every request here
	 * except requestResOperation goes through it.
	 */
	protected SupportRequester serverRequest;

	/**
	 * Current user's id taken from the application in onCreate; sent as uid or userid in most
	 * requests.
	 */
	protected String uid;

	protected UserInfo userInfo;

	/**
	 * Server-side details of the shown resource; requestResource sets it to null, and submitScore,
	 * addFavorite, shareResource, updateShareStatus, requestResOperation and getResDescription
	 * read its fields, so they need it loaded first.
	 */
	protected ResInfo resInfo;

	protected DownloadManager downloadManager;

	protected DownloadJobDao loader;

	/**
	 * Entry picked from the application's resource list at its current index; supplies the
	 * resource id, type, share uid and directory id sent in requests.
	 */
	protected ResShowEntity resShowEntity;

	/**
	 * Rebuilt on each successful directory-list response in uiCallBack.
	 */
	protected ListDialog dirDialog;

	/**
	 * Built once in onCreate from rating_pop; its two buttons are routed to popClickListener.
	 */
	protected Dialog ratingDialog;

	protected ViewFlipper viewFlipper;

	protected GestureOverlayView gestureOverlay;

	/**
	 * Action panel flipper: toggleActionPanel and hideActionPanel treat child 1 as open and child
	 * 0 as closed, so it must be assigned before either is called.
	 */
	protected ViewFlipper actionFlipper;

	protected ActionMenu popupHelper;

	protected PreferenceStore preferences;

	protected ResShowCommentHelper resListener;

	public ResCallbackHolder resCallbacks;

	/**
	 * Read from the "SERACH_TYPE" intent extra, default 0; callers must use that exact key.
	 */
	protected int searchType = 0;

	/**
	 * Page size used in saveResource's limit parameter, giving "0,10" for the first page.
	 */
	protected final int pageSize = 10;

	/**
	 * Request codes passed with each request and handed back to uiCallBack to tell responses
	 * apart; the handler here matches only requestResInfo, requestDirList and requestPraise.
	 */
	protected final int requestComment = 52;
	protected final int requestShareStatus = 51;
	protected final int requestCommentAction = 55;
	protected int requestResInfo = 49;
	protected int requestShareCheck = 51;
	protected int defaultCount = 7;

	protected final int requestDirList = 16;

	protected final int requestFavor = 33;

	protected final int requestShare = 34;

	protected final int requestScore = 35;

	protected final int requestReport = 36;

	protected final int requestPraise = 37;

	protected final int requestEditBase = 769;

	protected final int requestDetailBase = 770;

	protected final int requestRename = 771;

	protected final int requestMoveDir = 772;

	protected final int requestShareToggle = 773;

	protected final int requestRemoveShare = 774;
	protected final int requestResOperation = 775;

	private final int defaultLimit = 200;

	protected boolean isInitialized = false;

	protected int currentPage = 0;

	/**
	 * True from requestResource until uiCallBack receives the requestResInfo response, whether it
	 * succeeds or fails.
	 */
	protected boolean isRequesting = false;

	PangkerDialog existDialog;

	TextTableDialog descDialog;

	/**
	 * Resource type remembered by saveResource so that uiCallBack and the directory item listener
	 * can look up the default directory later.
	 */
	private int dirType;

	RatingBar ratingBar;
	TextView scoreText;

	protected KeyboardLayout keyboardLayout;

	/**
	 * Linear search returning the first item whose action id equals id; null when the list is
	 * empty or nothing matches.
	 */
	protected static ActionItem findMenuItemById(int id, List<ActionItem> items) {
		for (ActionItem item : items) {
			if (id == item.getActionId())
				return item;
		}

		return null;
	}

	/**
	 * For example "abc" becomes "(abc)"; a null argument gives "(null)" through string
	 * concatenation.
	 */
	protected static String parenthesize(String description) {
		return "(" + description + ")";
	}

	/**
	 * Handles a tap in the directory chooser built by uiCallBack; the dialog is dismissed after
	 * either branch.
	 */
	private class ShowDirItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter row is cast to DirInfo; rows come from the list uiCallBack passed to
			// setDirList.
			DirInfo dirInfo = (DirInfo) dirDialog.getDirAdapter().getItem(position);
			// On the first page the first row is the default directory when uiCallBack inserted one
			// at index 0, so picking it opens the full directory chooser instead of saving straight
			// into it.
			if (currentPage == 0 && position == 0 && findDirInfo(dirType) != null) {
				Intent intent = new Intent(ResShowActivity.this, DirListActivity.class);
				intent.putExtra(DirListActivity.DIR_LIST_MODE, DirListActivity.MOVE_RES_MODE);
				intent.putExtra(DirListActivity.DIRTYPE_KEY, dirType);
				startActivityForResult(intent, AppConstants.DIR_MOE);
			} else {
				// Any other row saves the resource as a favorite into the chosen directory, using
				// that directory's id.
				addFavorite(dirInfo.getDirId());
			}
			dirDialog.dismiss();
		
		}
	}
	
	/**
	 * Ignores the item index and copies the description, which getResDescription may return as
	 * null.
	 */
	private class ShowCopyDialogListener implements DialogClickListener {
		@Override
		public void onClick(int item) {
			// The description dialog's only item copies the description text.
			CommonUtil.copyToClipboard(getApplicationContext(), getResDescription());
			descDialog.dismiss();

		}
	};
	
	/**
	 * Handles the rating dialog's buttons by view id: the score button submits the bar's rating
	 * doubled with optype "1" (3.5 stars sends 7); the cancel button only closes the dialog.
	 */
	View.OnClickListener popClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == com.selsator.pangker.activity.R.id.res_score_layout) {
				float rate = ratingBar.getRating();
				// The cast truncates toward zero, so a rating of 2.6 would send 5.
				submitScore("1", (int) (2 * rate));
				ratingDialog.dismiss();
			} else if (id == com.selsator.pangker.activity.R.id.pop_cancel_layout) {
				ratingDialog.dismiss();
			}
		}
	};

	/**
	 * Uses the same doubling as popClickListener, so the number shown while dragging equals what
	 * is submitted; 4 stars shows "8".
	 */
	private class ShowRatingChangeListener implements RatingBar.OnRatingBarChangeListener{

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// 评分显示为星数的两倍
			int cout = (int) (2 * rating);
			scoreText.setText(cout+"");
		
		}
	}
	
	/**
	 * Closes existDialog whichever button was pressed.
	 */
	private class ShowConfirmListener implements ButtonResultListener{

		@Override
		public void buttonResult(boolean isOk) {
			existDialog.dismiss();
		}
		
	}
	
	protected ActionItem editMenuItem = new ActionItem(3, "进行编辑");
	protected ActionItem shareMenuItem = new ActionItem(1, "分享资源");

    public ResShowActivity() {
    }

	/**
	 * Called from uiCallBack only when the resource-info response parses with errorCode 1.
	 */
	public abstract void onResInfoLoaded(ResInfo resinfo);

	/**
	 * Receives the score from a successful praise response.
	 */
	public abstract void onScoreLoaded(Long score);

	/**
	 * 打开用户的个人主页，自己则给出提示
	 */
	final void openUserInfo(String userId) {
		// equals is called on userId, so it must be non-null; the comparison is against the
		// logged-in user's id.
		if (userId.equals(mApplication.getUserId2())) {
			showToast(com.selsator.pangker.activity.R.string.user_webside_notice_yourself);
		} else {
			Intent intent = new Intent(this, UserWebSideActivity.class);
			intent.putExtra("userid", userId);
			startActivity(intent);
		}
	}

	/**
	 * 显示描述信息框
	 */
	final void showDescMenu() {
		// Built lazily once and then reused, keeping its listener, title and single copy item
		// across calls.
		if (descDialog == null) {
			descDialog = new TextTableDialog(this);
			descDialog.setDialogClickListener(descriptionListener);
			descDialog.setTitleText("描述信息");
			descDialog.setActionItems(copyMenuItems);
		}
		descDialog.show();
	}

	/**
	 * 资源界面共有的菜单
	 */
	ActionItem[] copyMenuItems = new ActionItem[] { new ActionItem(1, "复制") };

    /**
	 * 描述信息框的复制监听
	 */
	DialogClickListener descriptionListener = new ShowCopyDialogListener();

	/**
	 * 获取相应的资源信息
	 */
	private void requestResource(boolean isShare) {
		// Both endpoints receive the same uid, suid and resid parameters; only the URL differs.
		// suid is left out, and an error is logged, when the entity has no share uid.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("uid", uid));
		if (resShowEntity.getShareUid() != null)
			list.add(new Parameter("suid", resShowEntity.getShareUid()));
		else
			Log.e("shareUid", "error>>> No shareUid, please check code!!!!!");
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		if (isShare)
			sendRequest(list, ServerUrls.getResInfoQueryByStatusUrl(), requestResInfo);
		else
			sendRequest(list, ServerUrls.getResInfoQueryByIdUrl(), requestResInfo);
		// Clearing resInfo and raising isRequesting marks a load in progress; uiCallBack lowers
		// the flag when the requestResInfo response arrives.
		resInfo = null;
		isRequesting = true;
	}

	/**
	 * 资源界面调用网络请求发送
	 */
	private void sendRequest(List<Parameter> list, String url, int requestType) {
		// Every request sent this way shows the requester's progress dialog with an empty message.
		serverRequest.requestWithDialogCode(url, list, true, "", requestType);
	}

	/**
	 * Returns the first directory in the application's cached list whose resource type equals
	 * type; null when the list is null, empty or has no match.
	 */
	private DirInfo findDirInfo(int type) {
	
		List<DirInfo> dirInfos = mApplication.getDirInfos();
		if (dirInfos != null) {
			for (DirInfo dirInfo : dirInfos) {
				if (dirInfo.getResType() == type) {
					return dirInfo;
				}
			}
		}
		return null;
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned before anything else because every later step in onCreate reads it.
		mApplication = (PangkerApplication) getApplicationContext();
		preferences = new PreferenceStore(this);
		serverRequest = new SupportRequester(this, this);

		uid = mApplication.getUserId2();
		userInfo = mApplication.getUserInfo();

		loader = new DownloadJobDaoImpl(this);
		downloadManager = mApplication.getFileUploader();
		// 1.获取Application中的ResEntity保存缓存
		if (mApplication.getResList() == null || mApplication.getResList().size() <= 0) {
			showToast("Err!");
			return;
		}
		// Takes the entry at the application's current index; the cast requires list entries to be
		// ResShowEntity instances.
		resShowEntity = (ResShowEntity) mApplication.getResList().get(mApplication.getResIndex());

		if (resShowEntity == null) {
			showToast("Err!");
			return;
		}

		searchType = getIntent().getIntExtra("SERACH_TYPE", 0);
		popupHelper = new ActionMenu(this);
		popupHelper.setMenuActionListener(this);

		// These view lookups need pop_cancel_layout, res_score_layout, ratingBar1 and txtScore to
		// exist in rating_pop with the cast types.
		ratingDialog = new Dialog(ResShowActivity.this, com.selsator.pangker.activity.R.style.MyDialog);
		ratingDialog.setContentView(com.selsator.pangker.activity.R.layout.rating_pop);

		Button cancelBtn = (Button) ratingDialog.findViewById(com.selsator.pangker.activity.R.id.pop_cancel_layout);
		cancelBtn.setOnClickListener(popClickListener);

		Button layout = (Button) ratingDialog.findViewById(com.selsator.pangker.activity.R.id.res_score_layout);
		layout.setOnClickListener(popClickListener);

		ratingBar = (RatingBar) ratingDialog.findViewById(com.selsator.pangker.activity.R.id.ratingBar1);
		scoreText = (TextView) ratingDialog.findViewById(com.selsator.pangker.activity.R.id.txtScore);
		ratingBar.setOnRatingBarChangeListener(new ShowRatingChangeListener());
	}

	@Override
	protected void onDestroy() {
		// Clears the command registry on the contact sync helper before the superclass teardown.
		mApplication.getContactSyncHelper().setCommandRegistry(null);
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the JSON written by onSaveInstanceState under the same preference key; the
		// supplied default is used when nothing was stored.
		String resDescriString = preferences.getString("RESSHOW_ENTITY_KEY", new String[] { "" });
		resShowEntity = JsonParser.fromJson(resDescriString, ResShowEntity.class);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored in the preference store rather than outState, under one fixed key shared by every
		// instance of these screens.
		preferences.putString2("RESSHOW_ENTITY_KEY", JsonParser.toJson(resShowEntity));
	}

	protected void hideActionPanel() {
		// Acts only while the panel is open, sliding it out with the bottom animations.
		if (actionFlipper.getDisplayedChild() == 1) {
			actionFlipper.setInAnimation(AnimationUtils.loadAnimation(this, com.selsator.pangker.activity.R.anim.slide_in_from_bottom));
			actionFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, com.selsator.pangker.activity.R.anim.slide_out_to_bottom));
			actionFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Reply fields are added only when commenttype is 1; address is sent as "type", and the
	 * response returns under requestComment.
	 */
	protected final void submitComment(Commentinfo commentinfo, String address) {
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("userid", commentinfo.getUserid()));
		list.add(new Parameter("username", commentinfo.getUsername()));
		list.add(new Parameter("commenttype", String.valueOf(commentinfo.getCommenttype())));
		if (commentinfo.getCommenttype() == 1) {
			list.add(new Parameter("replyuserid", commentinfo.getReplyuserid()));
			list.add(new Parameter("replyusername", commentinfo.getReplyusername()));
			list.add(new Parameter("commentid", commentinfo.getReplycommentid()));
		}
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("type", address));
		list.add(new Parameter("content", commentinfo.getContent()));
		list.add(new Parameter("shareUid", resShowEntity.getShareUid()));	
		serverRequest.requestWithDialogCode(ServerUrls.getAddCommentUrl(), list, true, "正在提交...", requestComment);	
	}

	/**
	 * 网络请求的回调
	 */
	@Override
	public void uiCallBack(Object httpResponse, int requestType) {
		// When the HTTP status check fails, the resource-info busy flag is cleared before
		// onRequestFailed so a reload can start; every request type reaches onRequestFailed on
		// this path.
		if (!HttpResponseStatus(httpResponse)) {
			if (requestResInfo == requestType) {
				isRequesting = false;
			}
			onRequestFailed(requestType);
			return;
		}
		// These are separate ifs, not an else chain; with the default codes 49, 16 and 37 at most
		// one block runs per response.
		if (requestResInfo == requestType) {
			isRequesting = false;
			ResInfoQueryByIDResult response = JsonParser.fromJson(httpResponse.toString(), ResInfoQueryByIDResult.class);
			// errorCode 1 means success; any other code, or a body that doesn't parse, calls
			// onRequestFailed and shows the server message when one exists.
			if (response != null && 1 == response.errorCode) {
				onResInfoLoaded(response.getResinfo());
			} else {
				onRequestFailed(requestType);
				if (response != null && response.getErrorMessage() != null)
					showToast(response.getErrorMessage());
			}
		}
		if (requestType == requestDirList) {
			ResDirQueryResult result = JsonParser.fromJson(httpResponse.toString(), ResDirQueryResult.class);
			if (result != null && 1 == result.errorCode) {
				List<DirInfo> list = result.getDirinfos();
				// A null directory list is treated as empty so the default directory can still be
				// inserted.
				if (list == null) {
					list = new ArrayList<DirInfo>();
				}
				// A new dialog is created for each response and shown before its list is set.
				dirDialog = new ListDialog(this);
				dirDialog.show();
				dirDialog.setItemClickListener(dirItemClickListener);
				dirDialog.setTitleText("目录选择");
				// The default directory for dirType goes to index 0, which
				// ShowDirItemClickListener depends on; with a default and three server
				// directories, the dialog shows four rows, the default first.
				if (findDirInfo(dirType) != null) {
					list.add(0, findDirInfo(dirType));
				}
				dirDialog.setDirList(list);
			} else if (result != null) {
				showToast(result.getErrorMessage());
			}
		}

		if (requestType == requestPraise) {
			PraiseResult praiseResult = JsonParser.fromJson(httpResponse.toString(), PraiseResult.class);
			// On success the score goes to onScoreLoaded; a parsed failure only shows a toast and
			// does not call onRequestFailed.
			if (praiseResult != null && 1 == praiseResult.errorCode) {

				onScoreLoaded(praiseResult.getScore());


			} else if (praiseResult != null)
				showToast(praiseResult.getErrorMessage());
		}

	}

	public abstract void onRequestFailed(int requestType);

	/**
	 * 加载（下一页）评论
	 */
	public abstract void requestStatus();

	/**
	 * 更新资源分享状态的方法
	 * 
	 * @param role
	 */
	protected final void updateShareStatus(String role) {
		// With a null role, resInfo.ifShare decides the action: 1 calls the cancel-share URL, 0
		// calls the share URL with type "1", and any other value sends nothing. A non-null role
		// always cancels the share under requestRemoveShare. Every branch sends optype "1".
		int msg;
		List<Parameter> valuePairs = new ArrayList<Parameter>();
		valuePairs.add(new Parameter("userid", uid));
		valuePairs.add(new Parameter("optype", "1"));
		msg = com.selsator.pangker.activity.R.string.please_wait;
		String message = getResourcesMessage(msg);
		if (role == null) {
			valuePairs.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
			if (resInfo.ifShare == 1) {
				serverRequest.requestWithDialogCode(ServerUrls.getCancelShareUrl(), valuePairs, true, message, requestShareToggle);
			}
			if (resInfo.ifShare == 0) {
				valuePairs.add(new Parameter("type", "1"));
				serverRequest.requestWithDialogCode(ServerUrls.getResShareUrl(), valuePairs, true, message, requestShareToggle);
			}
		} else {
			valuePairs.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
			serverRequest.requestWithDialogCode(ServerUrls.getCancelShareUrl(), valuePairs, true, message, requestRemoveShare);
		}
	}

	/**
	 * 更新资源信息
	 */
	protected final void updateResInfo(String resName, String resDesc) {
		// Sends the new name and description for the entity's resource under requestRename.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("uid", uid));
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("resName", resName));
		list.add(new Parameter("resDesc", resDesc));
		String message = getResourcesMessage(com.selsator.pangker.activity.R.string.please_wait);
		serverRequest.requestWithDialogCode(ServerUrls.getResInfoUpdateUrl(), list, true, message, requestRename);
	}

	/**
	 * 提交评分
	 * 
	 * @param optype
	 * @param score
	 */
	protected final void submitScore(String optype, int score) {
		// Null totals start at zero so they can be incremented locally before the request is sent;
		// with a null score, submitting 7 leaves score 7 and appraiseTimes 1.
		if (resInfo.score == null) {
			resInfo.score = 0L;
		}
		if (resInfo.appraiseTimes == null) {
			resInfo.appraiseTimes = 0;
		}

		resInfo.score += score;
		resInfo.appraiseTimes += 1;

		List<Parameter> valuePairs = new ArrayList<Parameter>();
		valuePairs.add(new Parameter("userid", uid));
		valuePairs.add(new Parameter("score", score + ""));
		valuePairs.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		valuePairs.add(new Parameter("optype", optype));
		sendRequest(valuePairs, ServerUrls.getAppraiseResUrl(), requestScore);
	}

	/**
	 * 提交报告
	 * 
	 * @param resId
	 * @param reportType
	 * @param reportDesc
	 */
	protected final void submitReport(String resId, int reportType, String reportDesc) {
		// resId comes from the caller, not the entity; clientSystem reads like "MANUFACTURER MODEL
		// Android RELEASE", reportdesc is added only when not blank, and flag is always "0".
		List<Parameter> parameterList = new ArrayList<Parameter>();
		parameterList.add(new Parameter("appid", "10000"));
		parameterList.add(new Parameter("uid", mApplication.getUserId2()));
		parameterList.add(new Parameter("resid", resId));
		parameterList.add(new Parameter("flag", String.valueOf(0)));
		parameterList.add(new Parameter("clientSystem", Build.MANUFACTURER + " " + Build.MODEL + " " + "Android" + " " + Build.VERSION.RELEASE));
		parameterList.add(new Parameter("clientBrand", Build.BRAND));
		if (!CommonUtil.isBlank(reportDesc))
			parameterList.add(new Parameter("reportdesc", reportDesc));
		parameterList.add(new Parameter("reporttype", String.valueOf(reportType)));
		sendRequest(parameterList, ServerUrls.getResReportUrl(), requestReport);
	}

	/**
	 * 提交赞的执行方法
	 * 
	 * @param resStatus
	 */
	protected final void submitPraise(String resStatus) {
		// optype carries the caller's resStatus; the result returns to uiCallBack under
		// requestPraise.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("appid", "10000"));
		list.add(new Parameter("userid", uid));
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("optype", resStatus));
		sendRequest(list, ServerUrls.getResPraiseUrl(), requestPraise);
	}

	public abstract void setButtonStates(boolean editable, boolean shareable);

	/**
	 * Compares with the entity's id, so resShowEntity must be set.
	 */
	public final boolean isCurrentResource(long resId) {
		return resId == resShowEntity.getResID();
	}

	public abstract void refreshContent();

	/**
	 * 提交评论动作
	 */
	protected final void submitCommentAction(String commentId) {
		// Posts commentId to the delete-comment URL with type "1" under requestCommentAction.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("userid", uid));
		list.add(new Parameter("commentid", commentId));
		list.add(new Parameter("type", "1"));
		serverRequest.requestWithDialogCode(ServerUrls.getDeleteCommentUrl(), list, true, "正在提交...", requestCommentAction);
	}

	/**
	 * 下载文件已存在的提示框
	 */
	protected final void showDownloadExistDialog() {
		// A new PangkerDialog is made on each call; ShowConfirmListener dismisses it.
		existDialog = new PangkerDialog(new ShowConfirmListener(), this);
		existDialog.showSimpleDialog("", getStringByID(com.selsator.pangker.activity.R.string.downfile_exist));
	}

	protected final void requestResOperation(int type) {
		// Uses a fresh requester without a progress dialog; resid is resInfo's sid rather than the
		// entity's id, so resInfo must be loaded.
		SupportRequester request = new SupportRequester(this, this);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("uid", mApplication.getUserId2()));
		list.add(new Parameter("optype", String.valueOf(type)));
		list.add(new Parameter("resid", resInfo.getSid()));
		list.add(new Parameter("type", "1"));
		request.requestWithCode(ServerUrls.getCollectResManagerUrl(), list, requestResOperation);
	}

	/**
	 * 切换操作面板
	 */
	protected final void toggleActionPanel() {
		// Opens the panel with the top animations, or closes it through hideActionPanel, which
		// uses the bottom ones.
		if (actionFlipper.getDisplayedChild() == 1) {
			hideActionPanel();
		} else {
			actionFlipper.setInAnimation(AnimationUtils.loadAnimation(this, com.selsator.pangker.activity.R.anim.slide_in_from_top));
			actionFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, com.selsator.pangker.activity.R.anim.slide_out_to_top));
			actionFlipper.setDisplayedChild(1);

		}
	}

	AdapterView.OnItemClickListener dirItemClickListener = new ShowDirItemClickListener();

	/**
	 * 保存当前资源的操作
	 */
	protected final void saveResource(int type) {
		// dirType is stored first because uiCallBack and the item listener read it later. If a
		// default directory exists for the type, the query is sent by its dirid; otherwise it is
		// sent by type. Both ask for "0,10" under requestDirList.
		dirType = type;
		DirInfo dirInfo2 = findDirInfo(type);
		if (dirInfo2 != null) {
			List<Parameter> valuePairs = new ArrayList<Parameter>();
			valuePairs.add(new Parameter("appuid", uid));
			valuePairs.add(new Parameter("uid", uid));
			valuePairs.add(new Parameter("dirid", dirInfo2.getDirId()));
			valuePairs.add(new Parameter("limit", 0 + "," + pageSize));
			serverRequest.requestWithDialogCode(ServerUrls.getResDirQueryByDirUrl(), valuePairs, true, "正在保存...", requestDirList);

		} else {
			List<Parameter> values = new ArrayList<Parameter>();
			values.add(new Parameter("appuid", uid));
			values.add(new Parameter("uid", uid));
			values.add(new Parameter("type", String.valueOf(type)));
			values.add(new Parameter("limit", 0 + "," + pageSize));
			serverRequest.requestWithDialogCode(ServerUrls.getDirQueryByTypeUrl(), values, true, "正在保存...", requestDirList);
		}

	}

	/**
	 * 收藏当前文件
	 * 
	 * @param dirId
	 */
	protected final void addFavorite(String dirId) {
		// favorTimes is incremented locally before sending; resid is resInfo's sid, and the
		// application must have a current location.
		resInfo.setFavorTimes(resInfo.getFavorTimes() + 1L);
		List<Parameter> valuePairs = new ArrayList<Parameter>();
		valuePairs.add(new Parameter("uid", uid));
		valuePairs.add(new Parameter("resid", String.valueOf(resInfo.getSid())));
		valuePairs.add(new Parameter("type", "0"));
		valuePairs.add(new Parameter("dirid", dirId));
		valuePairs.add(new Parameter("longitude", String.valueOf(mApplication.getCurrentLocation().getLongitude())));
		valuePairs.add(new Parameter("latitude", String.valueOf(mApplication.getCurrentLocation().getLatitude())));
		serverRequest.requestWithCode(ServerUrls.getGarnerResUrl(), valuePairs, requestFavor);
	}

	/**
	 * Maps the resource type to a download directory: 11 to the document directory, 12 to the
	 * image directory, and 13 or any other type to the music directory.
	 */
	protected final String getResTypeName() {
		String download_dir = "";
		switch (resShowEntity.getResType()) {
		case 11:
			download_dir = AppConstants.documentDownloadDir;
			break;
		case 12:
			download_dir = AppConstants.imageDir;
			break;
		case 13:
			download_dir = AppConstants.musicDownloadDir;
			break;
		default:
			download_dir = AppConstants.musicDownloadDir;
			break;
		}
		return download_dir;
	}

	/**
	 * 按资源ID获取资源信息
	 */
	protected final void loadResInfo() {
		requestResource(false);
	}

	/**
	 * 按分享状态获取资源信息
	 */
	protected final void loadSharedResInfo() {
		requestResource(true);
	}

	/**
	 * 查询资源的分享状态
	 */
	protected final void queryShareStatus() {
		// The response returns under requestShareStatus.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("userid", uid));
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("type", "1"));
		serverRequest.requestWithCode(ServerUrls.getShareStatusUrl(), list, requestShareStatus);
	}

	/**
	 * 移动资源会其他目录
	 */
	protected final void moveToDirectory() {
		// Sends the entity's current dirid to the delete-resource URL under requestMoveDir.
		List<Parameter> list = new ArrayList<Parameter>();
		long resid = resShowEntity.getResID();
		list.add(new Parameter("uid", uid));
		list.add(new Parameter("resid", String.valueOf(resid)));
		list.add(new Parameter("dirid", resShowEntity.getDirid()));
		String message = getResourcesMessage(com.selsator.pangker.activity.R.string.please_wait);
		serverRequest.requestWithDialogCode(ServerUrls.getDeleteResUrl(), list, true, message, requestMoveDir);
	}

	/**
	 * 分享
	 */
	protected final void shareResource() {
		// shareTimes is incremented locally before the request; sent with optype "1" and type "2".
		resInfo.setShareTimes(resInfo.getShareTimes() + 1L);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("userid", uid));
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("optype", "1"));
		list.add(new Parameter("type", "2"));
		sendRequest(list, ServerUrls.getResShareUrl(), requestShare);

	}

	protected final String getResDescription() {
		// Picks the description field for types 11 to 14; returns null when that field is blank or
		// the type is anything else.
		String desc = null;
		switch (resShowEntity.getResType()) {
		case 11:
			if (!CommonUtil.isBlank(resInfo.docDesc)) {
				desc = resInfo.docDesc;
			}
			break;
		case 12:
			if (!CommonUtil.isBlank(resInfo.getPicDesc())) {
				desc = resInfo.getPicDesc();
			}

			break;
		case 13:
			if (!CommonUtil.isBlank(resInfo.musicdesc)) {
				desc = resInfo.musicdesc;
			}
			break;
		case 14:
			if (!CommonUtil.isBlank(resInfo.appdesc)) {
				desc = resInfo.appdesc;
			}
			break;

		default:
			break;
		}
		return desc;
	}

	/*********************************Res 单条数据的监听*****************************************/
	protected View.OnLongClickListener itemLongClickListener = new ShowLongClickListener();

	/**
	 * Assumes the view is a TextView; opens the description menu only for non-blank text and
	 * returns false, leaving the long click unconsumed.
	 */
	private class ShowLongClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			String content=((TextView)v).getText().toString();
			if(!CommonUtil.isBlank(content))
				showDescMenu();
			return false;
		}
		
	}
	
}
