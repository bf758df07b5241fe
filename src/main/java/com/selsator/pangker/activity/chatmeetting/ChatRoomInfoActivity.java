/*
 * Shows the details of one live room, picked from a list of rooms passed in by the starting
 * intent, and lets the user swipe between rooms, join one, favorite or forward it, share it and
 * post or delete comments. onCreate reads the list and index, builds the views and calls
 * refreshGroupView, which starts the room query and the comment load for the current entry. Every
 * server call goes through httpRequest with a request code, and each answer comes back to
 * uiCallBack, which branches on that code to update the views and the local group store. The query
 * answer fills groupInfo and userGroup, and the join, favorite, forward and share steps read them
 * afterwards. Joining runs enterRoom, then checkPasswordAndEnter, then joinRoom, and the entry
 * answer saves the group and opens the room screen.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgTipsActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.data.UserGroupStore;
import com.selsator.pangker.dao.UserGroupDao;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.gesture.GestureCommandRegistry;
import com.selsator.pangker.gesture.NextGestureHandler;
import com.selsator.pangker.gesture.PlaybackListener;
import com.selsator.pangker.gesture.PrevGestureHandler;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.CommentResult;
import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.PangkerGroupInfo;
import com.selsator.pangker.server.response.QueryGroupsByIDResult;
import com.selsator.pangker.server.response.ResShareResult;
import com.selsator.pangker.server.response.SearchCommentsResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.KeyboardLayout;
import com.selsator.pangker.ui.MenuActionListener;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.ItemClickCallback;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.PasswordConfirmListener;
import com.selsator.pangker.ui.dialog.PasswordDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.IntentUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * PlaybackListener supplies showPrevious and showNext for the swipe gestures, and SupportCallback
 * supplies uiCallBack, which receives every response sent through httpRequest.
 */
public class ChatRoomInfoActivity extends ActionBarPopActivity implements PlaybackListener, SupportCallback {

	/**
	 * Stays null until a query answer with error code 1 arrives; enterRoom checks for null, but
	 * showDescDialog and shareToWeixin read it directly.
	 */
	PangkerGroupInfo groupInfo; // 直播室信息

	/**
	 * The rooms the user can swipe through; groupIndex selects the current one, and showPrevious
	 * and showNext keep it between 0 and size - 1.
	 */
	private List<GroupLbsInfo> groupList;
	protected int groupIndex; // 当前位置
	private UserGroupStore groupDao;
	private PreferenceStore mPreferenceStore;

	/**
	 * Request codes tag each call so uiCallBack can tell the responses apart; every value must
	 * differ from the others, including resultCode below.
	 */
	private final int queryGroupRequest = 16;
	private final int enterGroupRequest = 17;
	/*** 收藏 **/
	private final int favoriteRequest = 20;
	/*** 加载评论 **/
	private final int loadCommentsRequest = 22;
	/*** 提交评论 **/
	private final int commentRequest = 23;
	/*** 删除评论 **/
	private final int deleteCommentRequest = 24;
	/*** 转播 **/
	private final int shareRequest = 25;

	private final int pageSize = 200;
	UserGroup userGroup;

	SupportRequester httpRequest;
	protected UserInfo currentUser;
	protected ViewFlipper viewFlipper;
	protected GestureOverlayView gestureOverlay;
	protected KeyboardLayout keyboardLayout;
	/**
	 * Also handled as a request code in uiCallBack, where its branch only shows the server
	 * message.
	 */
	private final int resultCode = 32;

	/**
	 * Set back to 0 whenever showPrevious or showNext runs.
	 */
	protected int pageState = 0;
	public CommentPanel commentPanel;

	ActionMenu actionBarMenu;
	private ActionItem reportItem, settingItem;

	ImageView ownerIcon;
	ImageView broadcasterIcon;
	View locationInfoLayout;
	Button joinButton, favoriteButton, locationButton;
	Button forwardButton, shareButton, recommendButton;

	String userId;
	private LinearLayout broadcastLayout;
	private TextView nameView, typeView, descView, labelView, uploadTimeView, ownerNameView, locationTypeView, broadcasterNameView, broadcastTimeView;
	private TextView membersCountView, channelView, totalVisitsView, locationInfoView, favoriteTimesView, forwardTimesView;
	private View locationDivider;
	private ImageView groupIconView;

	TextTableDialog descDialog;
	/**
	 * The only entry in the description dialog's menu, with id 1.
	 */
	ActionItem[] descMenuItems = { new ActionItem(1, "复制") };

	MenuActionListener menuListener = new ActionMenuListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The groupList check below ends the setup early, so the later code always has at least
		// one room to show.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_group_info);
		mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		mApplication = (PangkerApplication) getApplicationContext();
		userId = ((PangkerApplication) getApplicationContext()).getUserInfo().getUserId();
		// The caller must put this extra; an empty list closes the screen at once.
		this.groupList = (List<GroupLbsInfo>) getIntent().getSerializableExtra("GroupInfo");

		// Returning right after finish keeps the view setup and refreshGroupView from calling
		// groupList.get on an empty list.
		if (groupList.size() == 0) {
			finish();
			return;
		} else {
			// The index is not range-checked here, so the caller must pass a valid position; it
			// defaults to 0.
			groupIndex = getIntent().getIntExtra("group_index", 0);
			this.groupDao = new UserGroupDao(this);
			this.currentUser = mApplication.getUserInfo();
			this.httpRequest = new SupportRequester(this, this);
			mPreferenceStore = new PreferenceStore(this);
		}

		initCostomActionbar();// 初始化actionbar
		mActionbarBack.setOnClickListener(actionBarListener);
		mActionbarImageMenu.setOnClickListener(actionBarListener);
		mActionbarTitle.setText("直播室首页");
		mActionbarImageMenu.setEnabled(true);
		// actionBar
		actionBarMenu = new ActionMenu(ChatRoomInfoActivity.this);
		actionBarMenu.init();
		actionBarMenu.addActionItem(new ActionItem(R.id.action_share_to_pk, getString(R.string.action_share_to_pk), ActionItem.loadIcon(ChatRoomInfoActivity.this, R.drawable.pangker_2d)));
		actionBarMenu.addActionItem(new ActionItem(R.id.action_share_to_wx, getString(R.string.action_share_to_wx), ActionItem.loadIcon(ChatRoomInfoActivity.this, R.drawable.actionbar_share_wx)));
		actionBarMenu.addActionItem(new ActionItem(R.id.action_share_to_wxfriends, getString(R.string.action_share_to_wxfriends), ActionItem.loadIcon(ChatRoomInfoActivity.this, R.drawable.actionbar_share_wxfriends)));
		actionBarMenu.addActionItem(new ActionItem(R.id.action_share_to_more, getString(R.string.action_share_to_more), ActionItem.loadIcon(ChatRoomInfoActivity.this, R.drawable.actionbar_share_more)));
		// The report and settings items are kept in fields so the query answer can remove the one
		// that does not apply: the owner loses report and everyone else loses settings.
		reportItem = new ActionItem(R.id.action_share_to_report, getString(R.string.action_share_to_report), ActionItem.loadIcon(ChatRoomInfoActivity.this, R.drawable.actionbar_delete));
		actionBarMenu.addActionItem(reportItem);
		settingItem = new ActionItem(R.id.action_share_to_setting, getString(R.string.action_share_setting), ActionItem.loadIcon(ChatRoomInfoActivity.this, R.drawable.actionbar_setting));
		actionBarMenu.addActionItem(settingItem);
		actionBarMenu.setMenuActionListener(menuListener);

		keyboardLayout = (KeyboardLayout) findViewById(R.id.kl_group_info);
		ownerIcon = (ImageView) findViewById(R.id.iv_res_ownericon);
		ownerNameView = (TextView) findViewById(R.id.tv_res_ownername);
		membersCountView = (TextView) findViewById(R.id.tv_group_members_count);
		totalVisitsView = (TextView) findViewById(R.id.tv_group_totalvisits);
		channelView = (TextView) findViewById(R.id.tv_group_channel);

		recommendButton = (Button) findViewById(R.id.btn_recommend);
		recommendButton.setOnClickListener(buttonClickListener);
		shareButton = (Button) findViewById(R.id.btn_group_share);
		shareButton.setOnClickListener(buttonClickListener);

		uploadTimeView = (TextView) findViewById(R.id.tv_uploadtime);
		nameView = (TextView) findViewById(R.id.name);
		typeView = (TextView) findViewById(R.id.type);
		descView = (TextView) findViewById(R.id.desc);
		descView.setOnLongClickListener(descLongClickListener);
		labelView = (TextView) findViewById(R.id.tv_qrouplabel);
		groupIconView = (ImageView) findViewById(R.id.groupicon);

		joinButton = (Button) findViewById(R.id.btn_jiongroup);
		joinButton.setOnClickListener(buttonClickListener);
		// A group_type extra of 1 disables joining from this screen.
		if (getIntent().getIntExtra("group_type", 0) == 1) {
			joinButton.setEnabled(false);
		}
		favoriteButton = (Button) findViewById(R.id.btn_favorite);
		favoriteTimesView = (TextView) findViewById(R.id.tv_favoritetimes);
		forwardButton = (Button) findViewById(R.id.btn_forward);
		forwardTimesView = (TextView) findViewById(R.id.tv_forwardtimes);
		commentPanel = new CommentPanel(this);

		favoriteButton.setOnClickListener(buttonClickListener);
		forwardButton.setOnClickListener(buttonClickListener);
		ownerIcon.setOnClickListener(buttonClickListener);
		broadcastLayout = (LinearLayout) findViewById(R.id.ly_broadcast);
		broadcasterIcon = (ImageView) findViewById(R.id.iv_res_broadcastericon);
		broadcasterIcon.setOnClickListener(buttonClickListener);
		broadcasterNameView = (TextView) findViewById(R.id.tv_res_boradcastername);
		broadcastTimeView = (TextView) findViewById(R.id.tv_boradcaster_uploadtime);

		locationInfoLayout = findViewById(R.id.ly_loction_info);
		// The location row and its button start hidden; only a query answer with location type 0
		// shows the row again.
		locationInfoLayout.setVisibility(View.GONE);
		locationTypeView = (TextView) findViewById(R.id.tv_group_lotype);
		locationInfoView = (TextView) findViewById(R.id.tv_lotype_info);
		locationButton = (Button) findViewById(R.id.btn_loc);
		locationButton.setOnClickListener(buttonClickListener);
		locationButton.setVisibility(View.GONE);
		locationDivider = findViewById(R.id.iv_location_dividingline);

		// 手势
		GestureCommandRegistry commandRegistry = new GestureCommandRegistry();
		viewFlipper = (ViewFlipper) findViewById(R.id.DownloadViewFlipper);
		gestureOverlay = (GestureOverlayView) findViewById(R.id.gestures);
		commandRegistry.register("next", new NextGestureHandler(ChatRoomInfoActivity.this));
		commandRegistry.register("prev", new PrevGestureHandler(ChatRoomInfoActivity.this));
		mApplication.getContactSyncHelper().setCommandRegistry(commandRegistry);
		gestureOverlay.addOnGesturePerformedListener(mApplication.getContactSyncHelper());
		// Always opens on the first flipper page.
		viewFlipper.setDisplayedChild(0);
		// 加载组详细信息
		refreshGroupView();

	}

	/**
	 * Shows the list entry's name and tags right away, then asks the server for full details and
	 * reloads the comments. onCreate calls it, and each index change calls it again.
	 */
	private void refreshGroupView() {
		nameView.setText(getCurrentGroup().getgName());
		labelView.setText(getCurrentGroup().getTags());

		// Drops the cached icon for this id before display, so the image is loaded again instead
		// of reused.
		removeGroupIconCache(getGroupId());
		getImageLoader().displayImage(ImageUtil.buildCacheUrlForPath(getGroupId()), groupIconView, groupIconOptions);

		this.loadGroupInfo();// 加载资源详情

		CommentPanel.refreshComments(commentPanel);
	}

	private View.OnClickListener actionBarListener = new ChatRoomInfoClickListener(this);

	/** The screen that opened this one, as its Class.toString(), from the "starter" extra. */
	private String getMeStarter() {
		return getIntent().getStringExtra("starter");
	}

	/**
	 * With a group, it passes it as the "JION_TO_GROUP" extra; with null it passes no group and
	 * uses FLAG_ACTIVITY_SINGLE_TOP so an instance already on top is reused. Finishing afterwards
	 * removes this screen from the back stack.
	 */
	private void jumpToRoom(UserGroup group) {
		Intent intent = new Intent();
		if (group != null) {
			intent.putExtra("JION_TO_GROUP", group);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		intent.setClass(ChatRoomInfoActivity.this, ChatRoomMainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCodem, int resultCodem, Intent data) {
		// Any RESULT_OK reloads the icon and details, whatever the request code, but only once
		// userGroup exists, that is after a successful query.
		if (resultCodem == Activity.RESULT_OK) {
			if (userGroup != null) {
				loadGroupIcon(userGroup.getGroupId(), groupIconView);
				loadGroupInfo();
			}
		}
	}

	View.OnClickListener buttonClickListener = new ChatRoomInfoViewClickListener(this);

	/**
	 * 获取GroupId
	 * */
	final String getGroupId() {
		// The sid of the current list entry, as text; every request in this class uses it as the
		// group or resource id.
		return String.valueOf(groupList.get(groupIndex).getSid());
	}

	final GroupLbsInfo getCurrentGroup() {
		return groupList.get(groupIndex);
	}

	/**
	 * The answer arrives in uiCallBack under queryGroupRequest; shareUid is added only when the
	 * current entry has a non-blank one.
	 */
	private void loadGroupInfo() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", userId));
		parameters.add(new Parameter("groupid", getGroupId()));
		if (!CommonUtil.isBlank(getCurrentGroup().getShareUid())) {
			parameters.add(new Parameter("shareUid", getCurrentGroup().getShareUid()));
		}
		httpRequest.requestWithDialogCode(ServerUrls.getQueryGroupsByIdUrl(), parameters, true, "加载直播室信息中...", queryGroupRequest);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// On a failed status, a failed comment load shows the empty state if no comments are
		// listed yet, or marks the list as failed so the comments already shown stay. Every other
		// request simply returns.
		if (!HttpResponseStatus(response)) { // 提示
			if (requestCode == loadCommentsRequest) {
				if (commentPanel.commentAdapter.getCount() == 0) {
					commentPanel.showComments(null);
				} else {
					commentPanel.commentListView.setLoadFailed(true);
				}
			}
			return;
		}

		if (requestCode == queryGroupRequest) {
			QueryGroupsByIDResult baseResult = JsonParser.fromJson(response.toString(), QueryGroupsByIDResult.class);
			// A null parse or error code 999 shows the generic failure toast; 1 fills the page, 0
			// shows the server's message, and any other code shows the generic toast.
			if (baseResult != null && baseResult.getErrorCode() != 999) {
				if (baseResult.getErrorCode() == 1) {
					groupInfo = baseResult.getGroupinfo();
					// Built with group flag 2; the join, favorite and forward answers change its
					// flag later and save it.
					userGroup = parseUserGroup(groupInfo);
					nameView.setText(groupInfo.getGroupName());
					descView.setText(groupInfo.getGroupDesc());
					mActionbarImageMenu.setEnabled(true);
					uploadTimeView.setText("创建:" + CommonUtil.formatDateDots(groupInfo.getCreateTime()));
					labelView.setText(groupInfo.getGroupLabel());
					StringBuffer sb = new StringBuffer(getString(R.string.groupinfo_currentmember_counts));
					sb.append(CommonUtil.formatFileSize(groupInfo.getOnlineNum().intValue())).append(getString(R.string.groupinfo_hum));
					membersCountView.setText(sb.toString());

					// Only channel types 1 and 2 set text; any other value leaves the view's
					// existing text.
					int voiceChannelType = groupInfo.getVoiceChannelType();
					if (voiceChannelType == 1) {
						channelView.setText(getResources().getString(R.string.chatroom_channel_single));
					}
					if (voiceChannelType == 2) {
						channelView.setText(getResources().getString(R.string.chatroom_channel_double));
					}

					StringBuffer sb1 = new StringBuffer(getString(R.string.groupinfo_totalvisits_counts));
					sb1.append(CommonUtil.formatFileSize(groupInfo.getVisitUsers().intValue())).append(getString(R.string.groupinfo_hums));
					totalVisitsView.setText(sb1.toString());

					// favorite sends this value as "shareid"; until the first answer it holds
					// "00".
					groupSid = String.valueOf(groupInfo.getGroupSid());
					favoriteTimesView.setText(wrapInParentheses(String.valueOf(groupInfo.getFavorTimes())));
					forwardTimesView.setText(wrapInParentheses(String.valueOf(groupInfo.getShareTimes())));

					// An ifFavor of 1 disables favoriting, and an ifShareGroup of 1 disables
					// forwarding, both with the dimmed background.
					if (groupInfo.getIfFavor().intValue() == 1) {
						favoriteButton.setEnabled(false);
						favoriteButton.setBackgroundResource(R.drawable.actionbar_background_bottom);
					} else {
						favoriteButton.setEnabled(true);
					}
					if (groupInfo.getIfShareGroup().intValue() == 1) {
						forwardButton.setBackgroundResource(R.drawable.actionbar_background_bottom);
						forwardButton.setEnabled(false);
					} else {
						forwardButton.setEnabled(true);
					}
					// 位置信息
					switch (groupInfo.getLoType()) {
					case 0: // 位置固定
						locationDivider.setVisibility(View.VISIBLE);
						locationTypeView.setText("位置固定,不会变化.");
						locationInfoLayout.setVisibility(View.VISIBLE);
						locationInfoLayout.setOnClickListener(buttonClickListener);
						Location info = groupInfo.getLocation();
						if (info != null) {
							String location = info.getAddress() == null ? "" : info.getAddress();
							locationInfoView.setText(location);
						}
						break;
					case 1: // 位置不固定
						locationDivider.setVisibility(View.GONE);
						if (locationInfoLayout.getVisibility() == View.VISIBLE) {
							locationInfoLayout.setVisibility(View.GONE);
							locationButton.setVisibility(View.GONE);
						}
						locationTypeView.setText("位置不固定,创建人在哪直播室就在哪.");
						break;
					}

					// 组群分类
					if (groupInfo.getCategory() != null) {
						// The two arrays run in parallel: the id at position i belongs to the name
						// at position i, so they must keep the same order and length. With no
						// match, the type text is left as it was.
						String[] idtypes = getResources().getStringArray(R.array.group_category_id);
						String[] types = getResources().getStringArray(R.array.group_category);
						for (int i = 0; i < idtypes.length; i++) {
							if (idtypes[i].equals(groupInfo.getCategory().toString())) {
								typeView.setText(new StringBuilder(getString(R.string.groupinfo_group_type)).append(types[i]).toString());
							}
						}
					}
					// 自己的直播室，不显示收藏和转播功能
					if (mApplication.getUserId2().equals(groupInfo.getUid().toString())) {
						favoriteButton.setEnabled(false);
						favoriteButton.setBackgroundResource(R.drawable.actionbar_background_bottom);
						forwardButton.setEnabled(false);
						forwardButton.setBackgroundResource(R.drawable.actionbar_background_bottom);
						actionBarMenu.removeActionItem(reportItem);
					} else {
						actionBarMenu.removeActionItem(settingItem);
					}

					getImageLoader().displayImage(ImageUtil.buildPathUrl(groupInfo.getUid().toString()), ownerIcon, userIconOptions);
					ownerNameView.setText(new StringBuilder(String.valueOf(groupInfo.getUserName())).append(" ").toString());

					// 刷新转播布局
					if ((getCurrentGroup().getShareUid() != null) && (!getCurrentGroup().getShareUid().equals(String.valueOf(groupInfo.getUid())))) {
						broadcastLayout.setVisibility(View.VISIBLE);
						getImageLoader().displayImage(ImageUtil.buildPathUrl(getCurrentGroup().getShareUid()), broadcasterIcon, userIconOptions);
						broadcasterNameView.setText(new StringBuilder(String.valueOf(groupInfo.getReshareUserName())).append(" ").toString());
						if (groupInfo.getReShareTimes() != null) {
							broadcastTimeView.setText(new StringBuilder(String.valueOf(CommonUtil.getRelativeTime(groupInfo.getReShareTimes().longValue()))).append("转播").toString());
						}
					} else {
						broadcastLayout.setVisibility(View.GONE);
					}
				} else if (baseResult.getErrorCode() == 0) {
					showToast(baseResult.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}

			} else {
				showToast(R.string.to_server_fail);
			}
		} else if (requestCode == enterGroupRequest) {
			GroupEnterCheckResult baseResult = JsonParser.fromJson(response.toString(), GroupEnterCheckResult.class);
			// On success, the room data from the answer is copied into userGroup with flag 2 and
			// the current timestamp, saved locally, and then the room screen opens.
			if (baseResult != null && baseResult.getErrorCode() == 1) {
				userGroup.setGroupFlag(2);
				userGroup.setRoleInfo(baseResult.getRoleInfo());
				userGroup.setVoiceChannelType(baseResult.getUserGroup().getVoiceChannelType());
				userGroup.setMaxSpeechTime(baseResult.getUserGroup().getMaxSpeechTime());
				userGroup.setLastVisitTime(CommonUtil.getCompactTimestamp());// 登陆时间

				userGroup.setEmceeUid(baseResult.getUserGroup().getEmceeUid());// 主持人信息
				userGroup.setEmceeNickName(baseResult.getUserGroup().getEmceeNickName());// 主持人昵称

				groupDao.addUserGroup(userGroup);
				// The password is stored under passwordKey so the dialog can be prefilled next
				// time; when no password was used, an empty string overwrites it.
				if (hasPassword) {
					mPreferenceStore.putString2(passwordKey, password);
				} else {
					mPreferenceStore.putString2(passwordKey, "");
				}
				jumpToRoom(userGroup);

			} else if (baseResult != null) {
				showToast(baseResult.getErrorMessage());
			} else {
				showToast(R.string.return_value_999);
			}
		} else if (requestCode == favoriteRequest) {
			BaseResult baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
			// On error code 1 the group is saved with flag 1, and the count shows the loaded value
			// plus one, so 5 becomes "(6)". The server message is shown for every code except 999.
			if (baseResult != null && baseResult.getErrorCode() != 999) {
				showToast(baseResult.getErrorMessage());
				if (baseResult.getErrorCode() == 1) {
					userGroup.setGroupFlag(1);
					groupDao.addUserGroup(userGroup);
					favoriteButton.setEnabled(false);
					favoriteButton.setBackgroundResource(R.drawable.actionbar_background_bottom);
					favoriteTimesView.setText(wrapInParentheses(String.valueOf(groupInfo.getFavorTimes().longValue() + 1L)));
				}
			} else {
				showToast(R.string.return_value_999);
			}
		} else if (requestCode == loadCommentsRequest) {
			SearchCommentsResult baseResult = JsonParser.fromJson(response.toString(), SearchCommentsResult.class);
			if (baseResult != null) {
				// Only error code 1 fills the panel; any other parsed result leaves it as it is.
				if (baseResult.errorCode == 1) {
					commentPanel.showComments(baseResult);
				}
			}
			// When the starter extra equals MsgTipsActivity's Class.toString(), the list scrolls
			// to the comments after every successful load.
			if (MsgTipsActivity.class.toString().equals(this.getMeStarter())) {
				commentPanel.commentListView.scrollToComments();
			}
		} else if (requestCode == commentRequest) {
			CommentResult baseResult = JsonParser.fromJson(response.toString(), CommentResult.class);
			// On success the editor is cleared, the keyboard hidden and the comment type reset to
			// 0, and the new comment gets its server id before it is added to the list.
			if (baseResult != null && baseResult.errorCode == 1) {
				showToast(baseResult.errorMessage);
				// 刷新界面
				commentPanel.footerEditor.setText("");
				hideSoftInput(commentPanel.footerEditor);
				commentPanel.setCommentType(0);
				commentPanel.getNewComment().setCommentId(String.valueOf(baseResult.getCommentId()));
				commentPanel.addComment(commentPanel.getNewComment());

				Commentinfo comment = commentPanel.getNewComment();
				if (comment != null) {
					String toUserIdString = null;
					// Only a reply (type 1) notifies the user it answers; toUserIdString stays
					// null for a plain comment.
					if (comment.getCommenttype() == 1) {
						toUserIdString = comment.getReplyuserid();
						sendCommentTip(comment, toUserIdString, 1, 0);// 给回复的人发送回复通知
					}
					// The sharer is notified only when they are set, are not the owner, are not
					// the author and were not already notified as the replied-to user.
					if (!CommonUtil.isBlank(getCurrentGroup().getShareUid()) && !getCurrentGroup().getShareUid().equals(String.valueOf(groupInfo.getUid())) && !userId.equals(getCurrentGroup().getShareUid())
							&& !getCurrentGroup().getShareUid().equals(toUserIdString)) { // 当分享人存在时
						sendCommentTip(comment, getCurrentGroup().getShareUid(), 0, 1);// 给分享人发送评论通知
					}
					// The owner gets a notice unless the owner wrote the comment or already
					// received the reply notice. For example, user 3 replying to owner 5 sends one
					// reply notice to 5 and no second notice.
					if (!userId.equals(String.valueOf(groupInfo.getUid())) && !String.valueOf(groupInfo.getUid()).equals(toUserIdString)) {// 不要给自己发
						// 给直播室创建人发
						sendCommentTip(comment, String.valueOf(groupInfo.getUid()), 0, 0);
					}
				}
			} else if (baseResult != null && baseResult.errorCode == 0) {// 错误
				showToast(baseResult.errorMessage);
			} else {
				showToast(R.string.res_comment_failed);
			}
		} else if (requestCode == deleteCommentRequest) {
			BaseResult baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
			// A successful delete reloads the whole comment list instead of removing a single row.
			if (baseResult != null && baseResult.errorCode == 1) {
				CommentPanel.reloadComments(commentPanel);
				showToast(baseResult.errorMessage);
			} else if (baseResult != null && baseResult.errorCode == 0) {
				showToast(baseResult.errorMessage);
			} else {
				showToast(R.string.res_comment_failed);
			}
		} else if (requestCode == shareRequest) {
			ResShareResult result = JsonParser.fromJson(response.toString(), ResShareResult.class);
			// On success the group is saved with flag 3 and the server's share id, and the forward
			// count shows the loaded value plus one.
			if (result != null && 1 == result.errorCode) {
				showToast("转播成功!");
				userGroup.setGroupFlag(3);
				userGroup.setShareId(result.getShareid());
				groupDao.addUserGroup(userGroup);
				forwardTimesView.setText(wrapInParentheses(String.valueOf(groupInfo.getShareTimes().longValue() + 1L)));
				forwardButton.setBackgroundResource(R.drawable.actionbar_background_bottom);
				forwardButton.setEnabled(false);
			} else if (result != null) {
				showToast(result.getErrorMessage());
			}
		} else if (requestCode == resultCode) {
			BaseResult baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
			if (baseResult != null) {
				showToast(baseResult.getErrorMessage());
			} else {
				showToast(R.string.to_server_fail);
			}
		}
	}

	/**
	 * 将字符串用小括号包围
	 */
	private static String wrapInParentheses(String str) {
		StringBuilder builder = new StringBuilder();
		builder.append("(").append(str).append(")");
		return builder.toString();
	}

	/**
	 * Copies the query answer into a UserGroup with flag 2; the room-entry fields such as role and
	 * emcee are added only after a successful join.
	 */
	private UserGroup parseUserGroup(PangkerGroupInfo groupInfo) {
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(String.valueOf(groupInfo.getGroupId()));
		userGroup.setGroupSid(String.valueOf(groupInfo.getGroupSid()));
		userGroup.setGroupName(groupInfo.getGroupName());
		userGroup.setGroupLabel(groupInfo.getGroupLabel());
		userGroup.setLotype(String.valueOf(groupInfo.getLoType()));
		userGroup.setUid(String.valueOf(groupInfo.getUid()));
		userGroup.setGroupType(String.valueOf(groupInfo.getGroupType()));
		userGroup.setCreateTime(groupInfo.getCreateTime());
		userGroup.setVoiceChannelType(groupInfo.getVoiceChannelType());
		userGroup.setMaxSpeechTime(groupInfo.getMaxSpeechTime());
		userGroup.setGroupFlag(2);
		return userGroup;
	}

	/**
	 * Called once for each recipient after a comment is posted; callers pass commentType 1 for a
	 * reply notice and 0 otherwise, and seeType 1 only for the sharer. Resource type 15 matches
	 * the one used in shareToContacts.
	 */
	private void sendCommentTip(Commentinfo commentinfo, String toUserId, int commentType, int seeType) {
		CommentTip commentTip = new CommentTip();
		commentTip.setCommentID(commentinfo.getCommentId());
		commentTip.setMyUserId(toUserId);
		commentTip.setUserId(userId);
		commentTip.setUserName(mApplication.getUserName());
		commentTip.setResId(getGroupId());
		commentTip.setResType(15); // 直播室
		commentTip.setResName(getCurrentGroup().getgName());
		commentTip.setCommentType(commentType);
		commentTip.setSeeType(seeType);
		commentTip.setContent(commentinfo.getContent());
		commentTip.setCreateTime(CommonUtil.getCurrentDateTime());
		new Thread(new ChatRoomInfoRunnable(this)).start();
	}

	protected final void sendComment(Commentinfo commentinfo, String resType) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", commentinfo.getUserid())); // 用户ID
		parameters.add(new Parameter("username", commentinfo.getUsername())); // 用户名
		parameters.add(new Parameter("commenttype", String.valueOf(commentinfo.getCommenttype()))); // 评论类型
		// The replied-to user and comment are sent only for type 1; a plain comment sends none of
		// them.
		if (commentinfo.getCommenttype() == 1) {// 回复
			parameters.add(new Parameter("replyuserid", commentinfo.getReplyuserid())); // 被回复用户iD
			parameters.add(new Parameter("replyusername", commentinfo.getReplyusername())); // 被回复用户名
			parameters.add(new Parameter("commentid", commentinfo.getReplycommentid())); // 被回复评论ID
		}
		parameters.add(new Parameter("resid", getGroupId())); // 资源ID
		parameters.add(new Parameter("type", resType)); // 资源类型
		parameters.add(new Parameter("content", commentinfo.getContent())); // 评论内容
		if (!CommonUtil.isBlank(getCurrentGroup().getShareUid())) {
			parameters.add(new Parameter("shareUid", getCurrentGroup().getShareUid())); // 分享人ID
		}
		// The answer is handled under commentRequest, which relies on commentPanel.getNewComment()
		// still holding the comment sent here.
		httpRequest.requestWithDialogCode(ServerUrls.getAddCommentUrl(), parameters, true, "正在提交...", commentRequest);
	}

	/**
	 * 删除评论
	 */
	void deleteComment(String commentId) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", userId));
		parameters.add(new Parameter("commentid", commentId));
		// Type "2" is the resource type sent with the comment and favorite calls on this page.
		parameters.add(new Parameter("type", "2"));
		httpRequest.requestWithDialogCode(ServerUrls.getDeleteCommentUrl(), parameters, true, "正在提交...", deleteCommentRequest);
	}

	/**
	 * 加载评论
	 */
	void loadComments() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", userId));
		parameters.add(new Parameter("resid", getGroupId()));
		parameters.add(new Parameter("type", "2"));
		// Unlike the other calls, this one shows no progress dialog, so loading comments does not
		// block the page.
		httpRequest.requestWithCode(ServerUrls.getSearchCommentsUrl(), parameters, loadCommentsRequest);
	}

	public final boolean isCurrentGroup(long groupSid) {
		// Compares against the sid of the list entry now shown, not against groupInfo.
		return groupSid == groupList.get(groupIndex).getSid().longValue();
	}

	DialogClickListener descDialogCallback = new CopyDescDialogListener(ChatRoomInfoActivity.this);

	protected View.OnLongClickListener descLongClickListener = new ChatRoomInfoLongClickListener(this);

	/**
	 * 显示描述信息对话框
	 */
	void showDescDialog() {
		// A blank description opens nothing; the dialog is built on first use and then reused.
		if (!CommonUtil.isBlank(groupInfo.getGroupDesc())) {
			if (descDialog == null) {
				descDialog = new TextTableDialog(this);
				descDialog.setDialogClickListener(descDialogCallback);
				descDialog.setTitleText("描述信息");
				descDialog.setMenuItems(descMenuItems);
			}
			descDialog.show();
		}
	}

	// ---------------------------------收藏和转播---------------------------------------
	private String groupSid = "00";

	/**
	 * Must run after a query answer, or groupSid is still "00"; the answer arrives under
	 * favoriteRequest.
	 */
	public final void favorite() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userId)); // 用户ID
		parameters.add(new Parameter("resid", getGroupId())); // 资源ID
		parameters.add(new Parameter("shareid", groupSid)); // 组ID
		parameters.add(new Parameter("optype", "0"));
		parameters.add(new Parameter("type", "2"));
		httpRequest.requestWithCode(ServerUrls.getCollectResManagerUrl(), parameters, favoriteRequest);
	}

	/**
	 * 转播直播室
	 */
	void forwardGroup() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", userId));
		parameters.add(new Parameter("resid", getGroupId()));
		parameters.add(new Parameter("optype", "2"));
		parameters.add(new Parameter("type", "2"));
		httpRequest.requestWithDialogCode(ServerUrls.getResShareUrl(), parameters, true, "正在发送请求...", shareRequest);
	}

	/**
	 * 分享到微信
	 */
	void shareToWeixin(UserGroup group, int scene) {
		String title = String.format(getString(R.string.share_group_title), group.getGroupName());
		String groupDesc = groupInfo.getGroupDesc();
		long myUid = Long.parseLong(mApplication.getUserId2());
		String urlKey = getString(R.string.code_group_url);
		String url = String.format((String) getTempletDaoImpl().buildParams(urlKey).get(urlKey), Long.toHexString(myUid), group.getGroupId());
		share2Weixin(getImageLoader().loadImageSync(ImageUtil.buildCacheUrlForPath(getGroupId()), groupIconOptions), title, groupDesc, url, scene);
	}

	/**
	 * 通过其他应用分享
	 */
	void shareToMore() {
		String subject = getString(R.string.title_res_share_group);
		String content = String.format(getString(R.string.content_res_share_group), userGroup.getGroupName());
		long myUid = Long.parseLong(mApplication.getUserId2());
		String urlKey = getString(R.string.code_group_url);
		String url = String.format((String) getTempletDaoImpl().buildParams(urlKey).get(urlKey), Long.toHexString(myUid), userGroup.getGroupId());
		String text = new StringBuilder(String.valueOf(content)).append(url).toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentUtil.startChooser(this, intent, getTitle() + "•" + subject);
	}

	/**
	 * 推荐给联系人
	 */
	void shareToContacts() {
		// Mode 2 of the user picker receives the room as a resource of type 15, with the sharer
		// kept, so a recommendation keeps the sharer.
		Intent intent = new Intent(this, UserSelectActivity.class);
		intent.putExtra("INTENT_SELECT", 2);
		ResShowEntity entity = new ResShowEntity();
		entity.setResID(CommonUtil.parseLong(getGroupId()));
		entity.setResName(getCurrentGroup().getgName());
		entity.setResType(15);
		entity.setShareUid(getCurrentGroup().getShareUid());
		intent.putExtra("resShowEntity", entity);
		startActivity(intent);
	}

	ItemClickCallback optionsDialog = new EditGroupDialogListener(this);

	@Override
	public final void showPrevious() {
		pageState = 0;
		if (groupIndex > 0) {
			groupIndex--;
			refreshGroupView();
		} else {
			showToast("已经是第一个了!");
		}

	}

	@Override
	public final void showNext() {
		pageState = 0;
		// size - 1 is the last valid index, so a list of 3 rooms stops at index 2.
		if (groupIndex < groupList.size() - 1) {
			groupIndex++;
			refreshGroupView();
		} else {
			showToast("已经是最后一个!");
		}
	}

	/** Popupwindow 菜单 快捷操作 */
	PopuMenuItem[] popupMenuItems = { new PopuMenuItem(6, "色情聊天"), new PopuMenuItem(7, "传销活动"), new PopuMenuItem(0, "其他", true) };

	/**
	 * Does nothing but toast until groupInfo has loaded. Relation 1 reopens the room screen with
	 * no group, 0 goes to the password check, 2 asks for confirmation first, and any other value
	 * does nothing.
	 */
	public final void enterRoom() {
		if (groupInfo == null) {
			showToast("直播室信息加载失败,无法进入!");
			return;
		}
		groupInfo.getLastVisitTime();
		int flag = mApplication.getGroupRelation(getGroupId());
		if (flag == 1) {
			jumpToRoom(null);
		} else if (flag == 0) {
			checkPasswordAndEnter();
		} else if (flag == 2) {
			PangkerDialog pangkerDialog = new PangkerDialog(new ChatRoomInfoDialogListener(this), ChatRoomInfoActivity.this);
			pangkerDialog.showSimpleDialog("您已经在一个直播室里面,进入此直播室会退出当前所在的直播室,是否确认进入?", false);
		}
	}

	final void checkPasswordAndEnter() {
		// Only access type 14 asks for a password, and never for the owner; every other case joins
		// with no password.
		if (groupInfo.getAccessType().intValue() == 14) {
			if (!userId.equals(groupInfo.getUid().toString())) {
				// The key is the user id and group id joined by "_", so user 3 and group 88 give
				// "3_88", and the dialog opens prefilled with the value stored under it.
				passwordKey = new StringBuilder(String.valueOf(userId)).append("_").append(String.valueOf(groupInfo.getGroupId())).toString();
				// The dialog and its two listeners are set up once and reused on later attempts.
				if (passwordDialog == null) {
					passwordDialog = new PasswordDialog(ChatRoomInfoActivity.this);
					passwordDialog.setResultListener(passwordOkCallback);
					passwordDialog.setConfirmListener(passwordCancelCallback);
				}
				passwordDialog.setTitleText("请输入密码");
				String content = mPreferenceStore.getString(passwordKey, "");
				passwordDialog.setContentAndShow(content);
			} else {
				joinRoom(null);
			}
		} else {
			joinRoom(null);
		}
	}

	/**
	 * The password is sent only when it is not blank; the answer arrives under enterGroupRequest.
	 */
	void joinRoom(String password) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", userId));
		parameters.add(new Parameter("groupid", getGroupId()));
		parameters.add(new Parameter("optype", "0"));
		if (!CommonUtil.isBlank(password)) {
			parameters.add(new Parameter("password", password));
		}
		httpRequest.requestWithDialogCode(ServerUrls.getGroupEnterCheckUrl(), parameters, true, "正在进入直播室...", enterGroupRequest);
	}

	private String passwordKey = "";

	/**
	 * After a successful entry, uiCallBack reads these two fields to decide what to store under
	 * passwordKey.
	 */
	String password = "";
	boolean hasPassword = false;

	ButtonResultListener passwordOkCallback = new PasswordButtonResultListener(this);

	PasswordConfirmListener passwordCancelCallback = new ChatRoomInfoPasswordListener(this);

	PasswordDialog passwordDialog;
}
