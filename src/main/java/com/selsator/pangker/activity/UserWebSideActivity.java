/*
 * Shows another user's personal page and handles the actions offered on it, such as chatting,
 * calling, following, adding as a friend, blacklisting, setting a remark name, viewing location
 * and drifting. onCreate rejects a missing user id or the viewer's own id, binds the views, then
 * posts a basic-info request. Each server request sent here carries a request code, and its JSON
 * reply comes back through uiCallBack, which branches on that code. The static helpers take the
 * activity as an argument and start the dialogs or requests whose replies uiCallBack completes,
 * sharing userItem, basicInfoResult, remarkName and pendingCode with it. refreshUserInfo fills the
 * page only once the basic-info reply has arrived.
 */
package com.selsator.pangker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.ContactAttentionActivity;
import com.selsator.pangker.activity.contact.ContactFollowActivity;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.activity.footprint.FootprintsActivity;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.activity.pangker.MapLocationActivity;
import com.selsator.pangker.adapter.RecentUserAdapter;
import com.selsator.pangker.api.ListenerManager;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.chat.OpenfireManager.BusinessType;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.UserItemStore2;
import com.selsator.pangker.dao.CallPhoneDaoImpl;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserListDao;
import com.selsator.pangker.data.UserRelationDao;
import com.selsator.pangker.dao.AttentionDaoImpl;
import com.selsator.pangker.dao.BlacklistDaoImpl;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.BlackManagerResult;
import com.selsator.pangker.server.response.CallMeSetResult;
import com.selsator.pangker.server.response.CountQueryResult;
import com.selsator.pangker.server.response.LocationQueryCheckResult;
import com.selsator.pangker.server.response.UserBasicInfoQueryResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.HorizontalListView;
import com.selsator.pangker.ui.MenuActionListener;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FollowCounter;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * Implements SupportCallback so that SupportRequester hands each reply to uiCallBack together with
 * the code the request was sent with.
 */
public class UserWebSideActivity extends ActionBarPopActivity implements
		SupportCallback {

	private ImageView friendSignImage;
	private RatingBar ratingBar;

	ImageButton userInfoButton;
	ImageButton touchButton;
	ImageButton callButton;
	Button moreButton;
	LinearLayout fansLayout;
	LinearLayout attentLayout;
	LinearLayout groupLayout;
	View talkToButton;
	ImageView userIconImage;
	Button locationButton;
	TextView pangkerNumText;
	private RelativeLayout pkNumLayout;
	private TextView signText;
	View addFriendButton;
	TextView addFriendText;
	View toFansButton;
	private TextView toFansText;
	LinearLayout lookResLayout;
	LinearLayout speakResLayout;
	LinearLayout lookPrivateResLayout;
	LinearLayout lookShareLayout;
	LinearLayout lookFootprintLayout;
	TextView copyButton;
	private TextView whatText;
	private TextView titleText;
	private View lineView;
	private HorizontalScrollView portraitScrollView;
	ImageButton driftButton;

	private TextView nicknameText;
	private RecentUserAdapter recentUsersAdapter;
	private HorizontalListView recentUsersList;

	ActionMenu homeActionMenu; // 更多--顶部
	private ActionMenu detailPopupMenu;// 查看详机资料

	private UserInfoDao userInfoDao;
	private UserRelationDao attentDao;
	private UserListDao friendDao;
	private UserItemStore2 blacklistDao;
	/**
	 * Taken from the application in onCreate and used to tell the contact list screens (attention,
	 * follow, friends) to refresh, always with status 10.
	 */
	private ListenerManager uiMessenger;
	ChatMessageStore chatMessageDao;
	long messageId = 0;
	String myUserId;
	String remarkName; // 备注名称

	/**
	 * Stays null until a basic-info reply with errorCode 1 arrives. refreshUserInfo reads it
	 * without a null check, so it must only run after that reply.
	 */
	UserBasicInfoQueryResult basicInfoResult;
	/**
	 * Built from the intent extras in onCreate, then overwritten with the server's name and sign
	 * in refreshUserInfo. Most helpers and reply branches read the target's id and name from here.
	 */
	UserItem userItem;
	SupportRequester httpRequester;
	private LinearLayout portraitGroupLayout;

	PangkerDialog confirmDialog;

	private Button remarkButton;

	/**
	 * Image list handed to the picture browser. Entry 0 is the first portrait, and entry i matches
	 * the thumbnail tagged i in refreshUserInfo.
	 */
	ArrayList<PictureViewInfo> pictureInfos = new ArrayList<PictureViewInfo>();

	/**
	 * Request codes. uiCallBack tells replies apart only by these values, so they must stay
	 * distinct from one another.
	 */
	private final int attentResultCode = 17;
	private final int callMeResultCode = 18;
	private final int locationCheckCode = 19;
	private final int driftStartCode = 20;
	private final int driftStopCode = 21;
	private final int basicInfoCode = 23;
	private final int blackAddCode = 24;
	private final int blackRemoveCode = 25;
	private final int footprintCode = 32;
	private final int countQueryCode = 29;
	private final int blacklistAddCode = 260;

	private final int remarkCode = 263;
	private final int genericResultCode = 33;

	/**
	 * Records which operation the shared confirmDialog is confirming. confirmAddToBlacklist sets
	 * it to blacklistAddCode just before it shows the dialog.
	 */
	int pendingCode = -1;
	/**
	 * Read from the START_FORM extra and defaults to 0 when the extra is absent.
	 */
	int startForm = 0;
	TextTableDialog actionDialog;

	/**
	 * Report reasons paired with numeric ids 1 to 4, with id 0 for the last, free-form option.
	 */
	PopuMenuItem[] popuMenuItems = {
			new PopuMenuItem(1, "色情头像"),
			new PopuMenuItem(2, "色情骚扰"),
			new PopuMenuItem(3, "广告垃圾"),
			new PopuMenuItem(4, "TA是坏人"),
			new PopuMenuItem(0, "其他", true) };
	// 复制菜单
	ActionItem[] menuItems = {
			new ActionItem(1, "复制"),
	};

	/**
	 * Read from the userid extra in onCreate. The page is only built when this is non-null and
	 * differs from the viewer's own id.
	 */
	String targetUserId;

	/**
	 * Listener objects are created during field initialisation with this activity passed in, so
	 * they exist before onCreate binds any view to them.
	 */
	View.OnLongClickListener longClickListener = new WebSideLongClickListener(this);
	ClickableSpan linkSpan = new UserWebSideLinkSpan(this);

	/**
	 * Converts dp to pixels rounded to nearest: it adds 0.5 with the sign of dp, and the int cast
	 * truncates toward zero. For example, 8 dp at density 1.33 gives 10.64 + 0.5 = 11.14, which
	 * becomes 11.
	 */
	private static int dpToPx(Context context, int dp) {
		return (int) ((dp >= 0 ? 1 : -1) * 0.5f
				+ dp
				* context.getResources().getDisplayMetrics().density);
	}

	/**
	 * iconType holds the icon state stored locally for the user and is compared with the server's
	 * ifIcon to decide when cached images are stale. iconCount is the number of ';'-separated
	 * portrait names.
	 */
	int iconType = 0;
	int spareCount = 0;
	int iconCount = 0; // 用户设置头像总数

	/**
	 * Thin static entry points. Each one forwards its arguments unchanged to one of the helpers
	 * below.
	 */
	static void callUser(UserWebSideActivity activity, String userid) {
		checkCallPermission(activity, userid);
	}

	static void openFans(UserWebSideActivity activity) {
		addAttention(activity);
	}

	static void openFootprints(UserWebSideActivity activity, String userid) {
		checkFootprintPermission(activity, userid);
	}

	static void driftUser(UserWebSideActivity activity, UserItem item) {
		driftToUser(activity, item);
	}

	/**
	 * Returns the database row id from saveSentMessage. A value of 0 or below means the message
	 * was not stored.
	 */
	static long confirmTouch(UserWebSideActivity activity, String content) {
		return saveSentMessage(activity, content);
	}

	static void recommendUser(UserWebSideActivity activity) {
		recommendToFriend(activity);
	}

	static void openBlacklist(UserWebSideActivity activity) {
		confirmAddToBlacklist(activity);
	}

	static void showLongClickMenu(UserWebSideActivity activity, View view) {
		showCopyDialog(activity, view);
	}

	static void updateRemark(UserWebSideActivity activity, String remark) {
		requestRemarkName(activity, remark);
	}

	/**
	 * 推荐给好友
	 */
	static void recommendToFriend(UserWebSideActivity activity) {
		// Hands the current userItem to the user picker under home_userinfo, with INTENT_SELECT
		// set to 16 as the selection mode.
		Intent intent = new Intent();
		intent.putExtra("home_userinfo", activity.userItem);
		intent.putExtra("INTENT_SELECT", 16);
		intent.setClass(activity, UserSelectActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 确认加入黑名单
	 */
	static void confirmAddToBlacklist(UserWebSideActivity activity) {
		// Checks run in order: the viewer's own id first, then the application's blocked list. The
		// confirmation dialog is shown only when both checks pass.
		if (activity.targetUserId.equals(activity.mApplication.getUserId2())) {
			activity.showToast("不能添加自己到黑名单!");
		} else if (activity.mApplication.isInBlockedList(activity.targetUserId)) {
			activity.showToast(R.string.tip_blacklist_exist);
		} else {
			// Set before the dialog opens, so the shared confirmListener can tell that this
			// confirmation belongs to the blacklist-add operation.
			activity.pendingCode = activity.blacklistAddCode;
			// The dialog is created lazily on first use and reused for later confirmations.
			if (activity.confirmDialog == null) {
				activity.confirmDialog = new PangkerDialog(
						activity.confirmListener, activity);
			}
			activity.confirmDialog.showConfirm(activity.userItem.getUserName() + " ",
					activity.getString(R.string.if_addto_blacklist), false);
		}
	}

	/**
	 * 复制旁客名称或旁客号
	 */
	static void showCopyDialog(UserWebSideActivity activity, View view) {
		// The cast assumes a TextView. In onCreate, longClickListener is registered only on the
		// nickname and account-number TextViews.
		TextView textView = (TextView) view;
		if (activity.actionDialog == null) {
			activity.actionDialog = new TextTableDialog(activity);
		}
		// A new copy listener is attached on every call because the dialog is reused, and the
		// listener must point at the TextView that was just long-pressed.
		activity.actionDialog.setItemListener(new UserWebSideCopyListener(activity,
				textView));
		activity.actionDialog.setMenuItems(activity.menuItems);
		String title;
		// The dialog title follows the pressed view. Any other view id gets an empty title.
		switch (view.getId()) {
		case R.id.nickname:
			title = "旁客名称";
			break;
		case R.id.tv_pangker_num:
			title = "旁客号";
			break;
		default:
			title = "";
			break;
		}
		activity.actionDialog.setDialogTitle(title);
		activity.actionDialog.show();
	}

	/**
	 * 漂移到用户身边
	 */
	static void driftToUser(UserWebSideActivity activity, UserItem item) {
		// A locate type of 1 is what a successful drift-start reply sets, together with the drift
		// user. Drifting again to that same user only shows a toast, while drifting to a different
		// user asks for confirmation first.
		if (activity.mApplication.getLocateType() == 1) {
			UserItem driftUser = activity.mApplication.getDriftUser();
			if (item.getUserId().equals(driftUser.getUserId())) {
				activity.showToast("您已经漂移在Ta身边!");
			} else {
				new PangkerDialog(new WebSideConfirmListener(activity, item), activity)
						.showMessage("您目前在用户" + driftUser.getUserName()
								+ "身边，确定要漂移到用户" + item.getUserName()
								+ "身边？", false);
			}
		} else if (new PreferenceStore(activity).getBoolean("sp_drift_set"
				+ activity.mApplication.getUserId2(),
				new Boolean[] { Boolean.valueOf(false) })) {
			activity.checkPermission(item.getUserId(), activity.driftStartCode);
		} else {
			// Otherwise an explanation dialog with the target's name is shown, and
			// WebSideDeleteConfirmListener handles the user's choice for this item.
			PangkerDialog driftDialog = new PangkerDialog(new WebSideDeleteConfirmListener(
					activity, item), activity);
			driftDialog.setMessageStyle(17, 13);
			driftDialog.showOptionConfirm(8193, String.format(activity.getResources()
					.getString(R.string.drift_show), item.getUserName()),
					activity.getResourcesMessage(R.string.drift_tip), true);
		}
	}

	/**
	 * 拨打电话权限校验
	 */
	static void checkCallPermission(UserWebSideActivity activity, String userid) {
		// Asks the server whether the viewer may call this user. The callMeResultCode branch of
		// uiCallBack places the call only when the reply includes a mobile number.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userid));
		parameters.add(new Parameter("visituid", activity.myUserId));
		parameters.add(new Parameter("password", ""));
		activity.httpRequester.requestWithDialogCode(ServerUrls.getCallMeCheckUrl(),
				parameters, true, "权限校验中...", activity.callMeResultCode);
	}

	/**
	 * 足迹权限校验
	 */
	static void checkFootprintPermission(UserWebSideActivity activity, String userid) {
		// The footprintCode branch of uiCallBack opens FootprintsActivity on errorCode 1 and shows
		// a refusal toast on errorCode 0.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userid));
		parameters.add(new Parameter("visituid", activity.myUserId));
		activity.httpRequester.requestWithDialogCode(
				ServerUrls.getFootprintCheckUrl(), parameters, true,
				activity.getResourcesMessage(R.string.please_wait),
				activity.footprintCode);
	}

	/**
	 * 保存发送的消息
	 */
	static long saveSentMessage(UserWebSideActivity activity, String content) {
		// Stores a chat message addressed to the target user, marked with direction "0" and send
		// type 9. It is passed to the chat manager only when the insert returns a positive row id,
		// so a failed insert is never forwarded.
		ChatMessage message = new ChatMessage();
		message.setTime(CommonUtil.getCurrentDateTime());
		message.setUserId(activity.userItem.getUserId());
		message.setContent(content);
		message.setUserName(activity.userItem.getUserName());
		message.setMyUserId(activity.myUserId);
		message.setDirection("0");
		message.setMsgSendType(9);
		long savedId = activity.chatMessageDao.insertChatMessage(message);
		if (savedId > 0L) {
			activity.mApplication.getChatManager().save(message, 1);
		}
		return savedId;
	}

	/**
	 * 设置备注名称
	 */
	static void requestRemarkName(UserWebSideActivity activity, String remark) {
		// Saved before the request is sent because the remarkCode reply branch applies this field
		// to userItem on success. A second call made before the first reply arrives replaces the
		// value.
		activity.remarkName = remark;
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", activity.myUserId));
		parameters.add(new Parameter("relationuserid", activity.userItem.getUserId()));
		parameters.add(new Parameter("remarkname", remark));
		String waitMessage = activity
				.getResourcesMessage(R.string.doing_request_server);
		activity.httpRequester.requestWithDialogCode(ServerUrls.getRemarkNameUrl(),
				parameters, true, waitMessage, activity.remarkCode);
	}

	/**
	 * 关注用户，黑名单中的用户先移出黑名单
	 */
	static void addAttention(UserWebSideActivity activity) {
		// A blocked user is first removed from the blacklist (type "2", blackRemoveCode). The
		// blackRemoveCode reply then calls requestAttention("1"), so the follow request is sent
		// only after the removal succeeds.
		if (activity.mApplication.isInBlockedList(activity.userItem.getUserId())) {
			activity.sendRelationRequest("2", activity.blackRemoveCode);
		} else {
			activity.requestAttention("1");
		}
	}

	/**
	 * The index selects the entry in pictureInfos that the browser opens at: 0 for the first
	 * portrait, or a thumbnail's tag.
	 */
	public final void showPictureBrowser(final int index) {

		Intent intent = new Intent(this, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", pictureInfos);
		intent.putExtra("index", index);
		intent.putExtra("title", "头像浏览");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after content has been added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfo);
		initCostomActionbar();
		mActionbarBack.setOnClickListener(clickListener);
		mActionbarImageMenu.setOnClickListener(clickListener);

		// Top-right "more" menu with recommend, visitors, blacklist and report entries. All clicks
		// go to menuListener, which tells them apart by resource id.
		homeActionMenu = new ActionMenu(this);
		homeActionMenu.initMenu();
		homeActionMenu.addActionItem(new ActionItem(R.id.userweb_home_action_recommend,
				getString(R.string.userweb_home_action_recommend), null));
		homeActionMenu.addActionItem(new ActionItem(R.id.userweb_home_action_visitors,
				getString(R.string.userweb_home_action_visitors), null));
		homeActionMenu.addActionItem(new ActionItem(R.id.userweb_home_action_blacklist,
				getString(R.string.userweb_home_action_blacklist), null));
		homeActionMenu.addActionItem(new ActionItem(R.id.userweb_home_action_report,
				getString(R.string.userweb_home_action_report), null));
		homeActionMenu.setOnActionItemClickListener(menuListener);

		userInfoDao = new UserDaoImpl(this);
		attentDao = new AttentionDaoImpl(this);
		friendDao = new FriendsDaoImpl(this);
		chatMessageDao = new ChatMessageDao(this);
		blacklistDao = new BlacklistDaoImpl(this);

		// The viewer's id is cached for building request parameters. The requester is given this
		// activity as its callback, so replies arrive in uiCallBack.
		myUserId = mApplication.getUserId2();
		uiMessenger = mApplication.getApiHelper();
		httpRequester = new SupportRequester(this, this);
		startForm = getIntent().getIntExtra("START_FORM", 0);

		titleText = (TextView) findViewById(R.id.mmtitle);
		titleText.setText("旁客个人主页");

		// 判断intent是否为有效联系人
		boolean valid = false;
		// A missing id, or the viewer's own id, leaves valid false. The else branch at the end
		// then shows a toast and closes the screen.
		targetUserId = getIntent().getStringExtra("userid");

		if (targetUserId != null
				&& !targetUserId.equals(mApplication.getUserId2())) {
			valid = true;
			String username = getIntent().getStringExtra("username");
			String usersign = getIntent().getStringExtra("usersign");

			// 用户头像
			userIconImage = (ImageView) findViewById(R.id.icon);
			// The main icon is loaded from the target id right away, before basic info arrives.
			// refreshUserInfo may later evict it and load it again.
			getImageLoader().displayImage(ImageUtil.getIconUrl(targetUserId),
					userIconImage, userIconOptions);
			userIconImage.setOnClickListener(clickListener);

			ratingBar = (RatingBar) findViewById(R.id.rating_bar_show);
			pkNumLayout = (RelativeLayout) findViewById(R.id.ly_pk_num);
			nicknameText = (TextView) findViewById(R.id.nickname);
			signText = (TextView) findViewById(R.id.sign);
			pangkerNumText = (TextView) findViewById(R.id.tv_pangker_num);
			nicknameText.setOnLongClickListener(longClickListener);
			pangkerNumText.setOnLongClickListener(longClickListener);

			userInfoButton = (ImageButton) findViewById(R.id.btn_userinfo);
			userInfoButton.setOnClickListener(clickListener);

			whatText = (TextView) findViewById(R.id.tv_what);
			// The "what is this" link is hidden whenever the viewer's account is non-blank.
			if (!CommonUtil.isBlank(mApplication.getAccount2())
					&& mApplication.getAccount2().length() > 0) {
				whatText.setVisibility(View.GONE);
			}
			// Rebuilds the HTML text so each link uses FingerPrintLinkSpan and shows in white.
			// clearSpans removes the original URLSpans, along with any other formatting from the
			// HTML, from the copy, so only the custom spans respond to taps. Span start and end
			// positions are read from the original text sp, because the copy no longer holds any
			// spans.
			String html = CommonUtil.wrapTruncatedLink(this.getResources()
					.getString(R.string.userinfo_what_is_pk));

			whatText.setText(Html.fromHtml(html));
			whatText.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = whatText.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) whatText.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					FingerPrintLinkSpan myURLSpan = new FingerPrintLinkSpan(this);
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(Color.WHITE),
							sp.getSpanStart(url), sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				whatText.setText(style);
			}

			talkToButton = findViewById(R.id.btn_talkto);
			talkToButton.setOnClickListener(clickListener);

			callButton = (ImageButton) findViewById(R.id.btn_call);
			friendSignImage = (ImageView) findViewById(R.id.iv_friend_sign);
			addFriendButton = findViewById(R.id.btn_addfriend);

			addFriendText = (TextView) findViewById(R.id.btn_addfriend_text);
			toFansButton = findViewById(R.id.btn_tofans);
			toFansText = (TextView) findViewById(R.id.btn_tofans_text);
			lookResLayout = (LinearLayout) findViewById(R.id.btn_look_res);
			speakResLayout = (LinearLayout) findViewById(R.id.btn_speak_res);
			lookPrivateResLayout = (LinearLayout) findViewById(R.id.btn_look_privateres);
			lookShareLayout = (LinearLayout) findViewById(R.id.btn_look_share);
			lookFootprintLayout = (LinearLayout) findViewById(R.id.btn_look_footprint);
			portraitGroupLayout = (LinearLayout) findViewById(R.id.ly_portait_group);

			locationButton = (Button) findViewById(R.id.btn_location);
			copyButton = (TextView) findViewById(R.id.btn_copy);

			groupLayout = (LinearLayout) findViewById(R.id.btn_group);
			touchButton = (ImageButton) findViewById(R.id.btn_touch);

			attentLayout = (LinearLayout) findViewById(R.id.ly_attent);
			fansLayout = (LinearLayout) findViewById(R.id.ly_fans);

			// When no item exists yet, a fallback is built from the username and usersign extras
			// so the page can show something before the server replies.
			if (userItem == null) {
				userItem = new UserItem();
				userItem.setUserId(targetUserId);
				userItem.setUserName(username);
				userItem.setSign(usersign);
			}
			mActionbarTitle.setText("旁客个人网站");
			// The account-number row is shown only when the target is already a friend.
			if (!mApplication.isFriend(targetUserId))
				pkNumLayout.setVisibility(View.GONE);
			// A trailing space is appended to the name. refreshUserInfo appends the same space
			// when it sets the server's name.
			nicknameText.setText(userItem.getAvailableName() + " ");
			signText.setText(userItem.getSign() == null ? "" : userItem.getSign());
			if (userItem != null && userItem.getFriendSign() != null
					&& userItem.getFriendSign() == String.valueOf(1)) {
				friendSignImage.setVisibility(View.VISIBLE);
			}

			driftButton = (ImageButton) findViewById(R.id.btn_drift);

			Button closeButton = (Button) findViewById(R.id.btn_back);
			closeButton.setOnClickListener(new UserWebSideCloseListener(this));

			moreButton = (Button) findViewById(R.id.iv_more);
			moreButton.setOnClickListener(clickListener);

			detailPopupMenu = new ActionMenu(this);
			detailPopupMenu.addActionItem(new ActionItem(1, "查看详细资料"));
			detailPopupMenu.setOnActionItemClickListener(menuListener);

			// For an existing friend, the add-friend button is greyed and disabled so a second
			// request cannot be sent.
			if (mApplication.isFriend(userItem.getUserId())) {
				addFriendButton
						.setBackgroundColor(getResources()
								.getColor(
										R.color.actionbar_selector_color));
				addFriendText.setText("已是好友");
				addFriendButton.setEnabled(false);
			}

			// Runs after pangkerNumText is bound. At this point the text comes from the layout, so
			// the copy button is usually hidden until refreshUserInfo fills in the account number.
			updateCopyButton();

			remarkButton = (Button) findViewById(R.id.btn_remark);
			if (mApplication.isFriend(userItem.getUserId()))
				remarkButton.setVisibility(View.VISIBLE);
			else
				remarkButton.setVisibility(View.GONE);
			remarkButton.setVisibility(View.GONE);
			remarkButton.setOnClickListener(new RemarkClickListener(this));

			lineView = (View) findViewById(R.id.iv_line);
			portraitScrollView = (HorizontalScrollView) findViewById(R.id.hs_portait_group);
		}

		// Listeners are attached only for a valid target, because the views bound above are not
		// looked up otherwise.
		if (valid) {
			callButton.setOnClickListener(clickListener);
			addFriendButton.setOnClickListener(clickListener);
			toFansButton.setOnClickListener(clickListener);
			lookResLayout.setOnClickListener(clickListener);
			speakResLayout.setOnClickListener(clickListener);
			lookPrivateResLayout.setOnClickListener(clickListener);
			lookShareLayout.setOnClickListener(clickListener);
			lookFootprintLayout.setOnClickListener(clickListener);

			locationButton.setOnClickListener(clickListener);
			copyButton.setOnClickListener(clickListener);

			touchButton.setOnClickListener(clickListener);
			driftButton.setOnClickListener(clickListener);
			groupLayout.setOnClickListener(clickListener);

			attentLayout.setOnClickListener(clickListener);
			fansLayout.setOnClickListener(clickListener);

			final String ruid = userItem.getUserId();
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("opuid", myUserId));
			parameters.add(new Parameter("uid", ruid));

			// Describes the device as manufacturer, model, "Android" and release, for example
			// "Acme X1 Android 9", and sends it with the brand alongside the basic-info request.
			String clientSystem = android.os.Build.MANUFACTURER + " "
					+ android.os.Build.MODEL + " Android "
					+ android.os.Build.VERSION.RELEASE;
			parameters.add(new Parameter("clientSystem", clientSystem));
			String modle = android.os.Build.BRAND;
			parameters.add(new Parameter("clientBrand", modle));

			parameters.add(new Parameter("meno", ""));

			String waitMessage = getResourcesMessage(R.string.please_wait);
			// Its reply is handled in the basicInfoCode branch, which fills the page through
			// refreshUserInfo.
			httpRequester.requestWithDialogCode(ServerUrls.getUserBasicInfoUrl(),
					parameters, false, waitMessage, basicInfoCode);
			// Registered with the application's stack manager only on the valid path. onDestroy
			// calls finishActivity for it.
			mApplication.getActivityStackManager().pushActivity(this);

		} else {
			this.showToast(R.string.user_webside_notice_yourself);
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.getActivityStackManager().finishActivity(this);
	}

	/**
	 * Hides the copy button when the account text is blank or equals the "unset" placeholder
	 * string, and shows it otherwise.
	 */
	private void updateCopyButton() {
		String pkNo = pangkerNumText.getText().toString();
		if (CommonUtil.isBlank(pkNo)
				|| pkNo.equals(getResources().getString(
						R.string.pk_no_unset_str))) {
			copyButton.setVisibility(View.GONE);
		} else {
			copyButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新用户资料
	 */
	private void refreshUserInfo() {
		// usericon is a ';'-separated list of portrait names. For "a;b;c", "a" becomes picture 0
		// and "b" and "c" become 80 dp thumbnails tagged 1 and 2, with an 8 dp gap before every
		// thumbnail after the first. A single name hides the thumbnail strip, and a blank value
		// hides both the strip and the separator line.
		String url = basicInfoResult.getUsericon();
		if (CommonUtil.isBlank(url)) {
			// 不显示头像
			if (portraitScrollView.getVisibility() == View.VISIBLE) {
				portraitScrollView.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
		} else {
			// 显示头像
			lineView.setVisibility(View.VISIBLE);
			portraitScrollView.setVisibility(View.VISIBLE);
			String[] images = url.split(";");
			// The stored icon type is read before the loop so each image can be compared with the
			// server's ifIcon.
			iconType = queryIconType();
			iconCount = images.length;
			if (iconCount > 0) {
				PictureViewInfo pictureViewInfo = new PictureViewInfo();
				pictureViewInfo.setNet(true);
				pictureViewInfo.setPicPath(ImageUtil
						.getIconUrl(images[0]));
				pictureInfos.add(pictureViewInfo);
			}
			if (iconCount == 1) {
				if (portraitScrollView.getVisibility() == View.VISIBLE) {
					portraitScrollView.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
				}
			} else {
				// 不足2个不显示
				for (int i = 1; i < images.length; i++) {
					PictureViewInfo pictureViewInfo = new PictureViewInfo();
					pictureViewInfo.setPicPath(ImageUtil
							.getIconUrl(images[i]));
					pictureInfos.add(pictureViewInfo);
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							dpToPx(this, 80), dpToPx(this, 80));
					if (i != 1)
						params.leftMargin = dpToPx(this, 8);
					imageView.setTag(i);
					imageView.setLayoutParams(params);
					imageView
							.setOnClickListener(new UserWebSideTagClickListener(
									this, imageView));
					portraitGroupLayout.addView(imageView);
					// 头像类型改变，或实际图片发生变化更新缓存
					if (basicInfoResult.getIfIcon() == 0
							|| basicInfoResult.getIfIcon() > iconType) {
						removeUserIconCache(images[i]);
					}
					loadUserIcon(images[i], imageView);
				}
				// The same comparison refreshes the main icon, which onCreate loaded from possibly
				// stale cache.
				if (basicInfoResult.getIfIcon() > iconType) {
					removeUserIconCache(targetUserId);
					loadUserIcon(targetUserId, userIconImage);
				}
			}
		}

		userItem.setUserName(basicInfoResult.getUsername());
		userItem.setSign(basicInfoResult.getSign());

		nicknameText.setText(basicInfoResult.getUsername() + " ");
		signText.setText(userItem.getSign());
		// The account text is replaced only when the server sends a non-blank value.
		// updateCopyButton then shows or hides the copy button to match it.
		if (!CommonUtil.isBlank(basicInfoResult.getAccount()))
			pangkerNumText.setText(basicInfoResult.getAccount());
		updateCopyButton();
		// A non-blank site name titles both the page and the action bar. Otherwise the action bar
		// reads the username followed by a "personal site" suffix.
		if (!CommonUtil.isBlank(basicInfoResult.getSiteName())) {
			titleText.setText(basicInfoResult.getSiteName());
			mActionbarTitle.setText(basicInfoResult.getSiteName());
		} else {
			mActionbarTitle.setText(basicInfoResult.getUsername() + "的旁客网站");
		}

		final TextView attentView = (TextView) findViewById(R.id.attent_num);
		final TextView fansView = (TextView) findViewById(R.id.fan_num);
		// Counts are shown in parentheses, for example "(12)". The countQueryCode reply rewrites
		// the same two views.
		attentView.setText("(" + basicInfoResult.getAttentCount() + ")");
		fansView.setText("(" + basicInfoResult.getFansCount() + ")");

		// isFriend is checked for null before the comparison, because comparing a null wrapper
		// with 1 would throw when it is unboxed.
		if (basicInfoResult.getIsFriend() != null
				&& basicInfoResult.getIsFriend() == 1) {
			addFriendButton
					.setBackgroundColor(getResources()
							.getColor(
									R.color.actionbar_selector_color));
			addFriendText.setText("已是好友");
			addFriendButton.setEnabled(false);
		}
		if (basicInfoResult.getIsAttent() != null
				&& basicInfoResult.getIsAttent() == 1) {
			toFansButton.setBackgroundColor(getResources()
					.getColor(R.color.actionbar_selector_color));
			toFansText.setText("已关注");
			toFansButton.setEnabled(false);
		}
		// VIP level 11 shows 3 stars and level 10 shows 1. Any other level, or null, keeps the
		// rating bar's layout default.
		if (basicInfoResult.getVipLevel() != null) {
			if (basicInfoResult.getVipLevel() == 11)
				ratingBar.setNumStars(3);
			else if (basicInfoResult.getVipLevel() == 10)
				ratingBar.setNumStars(1);
		}

		// The recent-visitors strip is bound only when the list is non-empty. Otherwise it keeps
		// whatever the layout provides.
		if (basicInfoResult.getRecentUsers() != null
				&& basicInfoResult.getRecentUsers().size() > 0) {
			recentUsersList = (HorizontalListView) findViewById(R.id.recentUsers);
			recentUsersAdapter = new RecentUserAdapter(this,
					basicInfoResult.getRecentUsers());
			recentUsersList.setDataAdapter(recentUsersAdapter);
			recentUsersList
					.setOnItemClickListener(new WebSideItemClickListener(this));
		}

		// 更新好友缓存信息
		if (basicInfoResult != null && basicInfoResult.getIsFriend() != null
				&& basicInfoResult.getIsFriend() == 1) {
			userInfoDao.updateUser(userItem);
		}
	}

	/**
	 * Returns the icon state stored for the user. Any exception is reported to CrashHandler and 0
	 * is returned, which makes refreshUserInfo treat a positive server ifIcon as newer.
	 */
	private int queryIconType() {
		int type = 0;
		try {
			type = userInfoDao.getUserState(userItem.getUserId());
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return type;
	}

	/**
	 * 加入黑名单
	 */
	public final void addToBlacklist() {
		// Blacklist changes need the chat connection to be online. Offline, only a toast is shown
		// and no request is sent.
		if (!mApplication.getOpenfireManager().isOnline()) {
			this.showToast(R.string.not_logged_cannot_operating);
			return;
		}

		// A local requester with the same callback is used, so the reply still reaches uiCallBack
		// under blacklistAddCode.
		SupportRequester httpRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("ruid", userItem.getUserId()));
		parameters.add(new Parameter("type", "0"));
		String waitMessage = getResourcesMessage(R.string.requesting);
		httpRequester.requestWithDialogCode(ServerUrls.getBlacklistManagerUrl(),
				parameters, true, waitMessage, blacklistAddCode);
	}

	/**
	 * Field initialisers run in declaration order before the constructor body, so these listeners
	 * exist before onCreate uses them.
	 */
	ButtonResultListener confirmListener = new UserWebSideConfirmListener(this);

	// 点击监听器
	View.OnClickListener clickListener = new UserWebSideClickListener(this);
	private MenuActionListener menuListener = new UserWebSideMenuItemListener(
			this);

	/**
	 * 打开个人编辑信息界面
	 */
	public final void openInfoEditor() {
		// Opens the edit screen through launch with the target's id and name as extras.
		Intent intent = new Intent();
		intent.putExtra("userid", userItem.getUserId());
		intent.putExtra("userName", userItem.getUserName());
		intent.putExtra("userSign", userItem.getUserId());
		intent.setClass(this, UserInfoEditActivity.class);
		this.launch(intent, this);
	}

	/**
	 * Sends a follow request without a progress dialog. The type parameter is always "1", while
	 * the argument goes in attentType. The reply arrives under attentResultCode.
	 */
	private void requestAttention(String type) {

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", myUserId));
		parameters.add(new Parameter("appuserid", myUserId));
		parameters.add(new Parameter("relationuserid", userItem.getUserId()));
		parameters.add(new Parameter("type", "1"));
		parameters.add(new Parameter("attentType", type));
		httpRequester.requestWithCode(ServerUrls.getAttentionAddUrl(),
				parameters, attentResultCode);
	}

	/**
	 * 申请添加好友
	 */
	final void requestFriend() {
		// The user is saved locally before subscribing, whether or not the connection is online.
		// The toast tells the viewer whether the subscription task started.
		OpenfireManager manager = mApplication.getOpenfireManager();
		userInfoDao.saveUser(userItem);
		if (manager.isOnline()) {
			if (manager.startSubscribeTask(userItem.getUserId(),
					userItem.getUserName()))
				this.showToast("已经申请添加对方为好友，请等待对方确认！");
			else
				this.showToast("申请添加好友失败！");
		} else {
			this.showToast(R.string.not_logged_cannot_operating);
		}
	}

	/**
	 * 业务服务器异步调用
	 * 
	 * @param type
	 */
	public final void sendRelationRequest(final String type,
			int resultCode) {

		// Requires the chat connection to be online. The caller picks both the operation type and
		// the reply code, so one blacklist endpoint serves several operations.
		if (!mApplication.getOpenfireManager().isOnline()) {
			this.showToast(R.string.not_logged_cannot_operating);
			return;
		}

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", myUserId));
		parameters.add(new Parameter("ruid", userItem.getUserId()));
		parameters.add(new Parameter("type", type));
		String waitMessage = getResourcesMessage(R.string.requesting);
		httpRequester.requestWithDialogCode(ServerUrls.getBlacklistManagerUrl(),
				parameters, true, waitMessage, resultCode);
	}

	/**
	 * 位置或漂移权限校验
	 */
	public final void checkPermission(String userid, int startCode) {
		// Sends optype "1" for a location check and "2" for a drift check. Any other code sends no
		// optype. The reply is routed by startCode.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userid));
		parameters.add(new Parameter("visituid", myUserId));
		if (startCode == locationCheckCode)
			parameters.add(new Parameter("optype", "1"));
		else if (startCode == driftStartCode)
			parameters.add(new Parameter("optype", "2"));
		String waitMessage = "权限校验中...";
		httpRequester.requestWithDialogCode(ServerUrls.getLocationCheckUrl(),
				parameters, true, waitMessage, startCode);
	}

	/**
	 * 关闭页面
	 */
	@Override
	public void finish() {
		// Every close reports RESULT_OK to the caller, including the early close from onCreate for
		// an invalid target.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void uiCallBack(Object object, int requestCode) {
		// Replies that fail the shared HTTP status check are dropped before any branch parses
		// them.
		if (!HttpResponseStatus(object))
			return;

		// On errorCode 1 the follow button is disabled. The contact change is broadcast, the user
		// is saved and added to the attention relation, the follow counter grows by one, and home
		// and the attention list are told to refresh.
		if (requestCode == attentResultCode) {
			BaseResult baseResult = (BaseResult) JsonParser.fromJson(object.toString(),
					BaseResult.class);
			if (baseResult != null && baseResult.getErrorCode() == 1) {
				this.showToast(baseResult.getErrorMessage());
				toFansButton
						.setBackgroundColor(getResources()
								.getColor(
										R.color.actionbar_selector_color));
				toFansText.setText("已关注");
				toFansButton.setEnabled(false);

				if (requestCode == 17) {
					mApplication.getOpenfireManager().sendContactsChanged(myUserId,
							userItem.getUserId(), BusinessType.addattent);
					userItem.setAttentType(1);
				} else {
					userItem.setAttentType(0);
				}
				userInfoDao.saveUser(userItem);
				attentDao.addRelation(userItem, String.valueOf("0"));
				new FollowCounter(this, myUserId).increase(1);
				Message msg = new Message();
				msg.what = 10;
				mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);
				uiMessenger.notifyStatusChanged(
						ContactAttentionActivity.class.getName(), 10);

			} else if (baseResult != null && baseResult.getErrorCode() == 0) {
				this.showToast(baseResult.getErrorMessage());
			} else
				this.showToast(R.string.to_server_fail);
		} else if (requestCode == callMeResultCode) {
			CallMeSetResult callMeResult = (CallMeSetResult) JsonParser.fromJson(
					object.toString(), CallMeSetResult.class);
			if (callMeResult != null && callMeResult.getErrorCode() == 1
					&& callMeResult.getMobile() != null) {
				// 设置关联关系
				new CallPhoneDaoImpl(this).putValue(userItem.getUserId(),
						userItem.getAvailableName());
				// 拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel://" + callMeResult.getMobile()));
				startActivity(intent);
			} else if (callMeResult != null
					&& (callMeResult.getErrorCode() == 0 || callMeResult
							.getErrorCode() == 2)) {
				this.showToast(callMeResult.getErrorMessage());
			} else
				this.showToast(R.string.return_value_999);
		} else if (requestCode == locationCheckCode) {
			// A null or empty latitude or longitude ends in a failure toast. Otherwise user status
			// 11 maps to locate type 1, 12 to 2 and any other value to 0, and the map screen opens
			// with the parsed coordinates.
			LocationQueryCheckResult locationQueryResult = JsonParser.fromJson(object.toString(),
					LocationQueryCheckResult.class);
			if (locationQueryResult != null && locationQueryResult.getErrorCode() == 1) {
				if (locationQueryResult.getLat() == null
						|| locationQueryResult.getLon() == null
						|| locationQueryResult.getLat().equals("")
						|| locationQueryResult.getLon().equals("")) {
					this.showToast("获取" + userItem.getUserName()
							+ "的位置信息失败,Sorry~");
				} else {
					// 设置在线类型
					int userType = locationQueryResult.getUserStatus();
					if (userType == 11)
						userItem.setLocateType(1);
					else if (userType == 12)
						userItem.setLocateType(2);
					else
						userItem.setLocateType(0);

					Intent intent = new Intent();
					Location loctionInfo = new Location();
					loctionInfo.setLongitude(Double.parseDouble((locationQueryResult
							.getLon())));
					loctionInfo.setLatitude(Double.parseDouble((locationQueryResult
							.getLat())));
					intent.putExtra("userinfo", userItem);
					intent.putExtra("location", loctionInfo);
					intent.setClass(this, MapLocationActivity.class);
					this.launch(intent, this);
				}

			} else if (locationQueryResult != null
					&& (locationQueryResult.getErrorCode() == 0 || locationQueryResult
							.getErrorCode() == 2)) {
				this.showToast(locationQueryResult.getErrorMessage());
			} else
				this.showToast(R.string.return_value_999);
		} else if (requestCode == driftStartCode) {
			// A drift succeeds only with errorCode 1 and both coordinates present. It sets the
			// application's locate type to 1 and the drift user, which driftToUser checks on later
			// calls. It then sends message 9104 to the main and home screens and starts the drift
			// service. Error code 2 returns without any toast.
			LocationQueryCheckResult locationQueryResult = JsonParser.fromJson(object.toString(),
					LocationQueryCheckResult.class);
			if (locationQueryResult == null)
				this.showToast(R.string.return_value_999);
			else if (locationQueryResult.getErrorCode() == 0)
				this.showToast(locationQueryResult.getErrorMessage());
			else if (locationQueryResult.getErrorCode() == 1) {
				if (locationQueryResult.getLat() == null
						|| locationQueryResult.getLat().equals("")
						|| locationQueryResult.getLon() == null
						|| locationQueryResult.getLon().equals("")) {
					this.showToast("漂移失败");
					return;
				}
				mApplication.setLocateType(1);
				mApplication.setDriftUser(userItem);
				this.showToast("漂移成功!");
				// Location is built with longitude first, then latitude.
				mApplication.setUnicomLocation(new Location(Double
						.valueOf(locationQueryResult.getLon()), Double
						.valueOf(locationQueryResult.getLat())));
				Message msg = new Message();
				msg.what = 9104;

				mApplication.getApiManager()
						.dispatchMessage(MainActivity.class.getName(), msg);
				mApplication.getApiManager()
						.dispatchMessage(HomeActivity.class.getName(), msg);

				// 启动服务
				Intent service = new Intent(this, PangkerService.class);
				service.putExtra("SERVICE_INTENT", "DRIFT_START");
				startService(service);

			} else if (locationQueryResult.getErrorCode() == 2)
				return;
			else
				this.showToast(R.string.return_value_999);
		} else if (requestCode == driftStopCode) {
			// On errorCode 1 the drift state is cleared, undoing what a successful drift start
			// set. A null reply is ignored.
			BaseResult baseResult = (BaseResult) JsonParser.fromJson(object.toString(),
					BaseResult.class);
			if (baseResult == null) {
				return;
			}
			if (baseResult.getErrorCode() == 1) {
				mApplication.setLocateType(0);
				mApplication.setDriftUser(null);
			}
		} else if (blackAddCode == requestCode || blackRemoveCode == requestCode) {
			// On errorCode 1 the local blacklist entry for the user is cleared before the
			// follow-up step: removal continues with the follow request that addAttention
			// deferred. A null reply shows a failure toast. The explicit return keeps this reply
			// out of the separate blacklistAddCode check further down.
			BlackManagerResult blkManager = (BlackManagerResult) JsonParser
					.fromJson(object.toString(), BlackManagerResult.class);
			if (blkManager == null) {
				this.showToast(R.string.to_server_fail);
				return;
			}
			if (blkManager.getErrorCode() == 1) {
				if (blackAddCode == requestCode) {

					blacklistDao.clearUserItems(userItem.getUserId());
					requestFriend();

				} else if (blackRemoveCode == requestCode) {

					blacklistDao.clearUserItems(userItem.getUserId());
					requestAttention("1");

				} else {
					this.showToast(blkManager.getErrorMessage());

					blacklistDao.removeUser(userItem.getUserId());
					OpenfireManager manager = mApplication.getOpenfireManager();

					manager.sendContactsChanged(myUserId,
							userItem.getUserId(), BusinessType.delattent);
					uiMessenger.notifyStatusChanged(
							ContactAttentionActivity.class.getName(), 10);

					manager.sendContactsChanged(myUserId,
							userItem.getUserId(), BusinessType.delfans);
					uiMessenger.notifyStatusChanged(
							ContactFollowActivity.class.getName(), 10);
					// 拉黑取消关注，好友则从openfire删除
					if (mApplication.isFriend(userItem.getUserId())
							&& OpenfireManager.removeRosterEntry(manager
									.getConnection().getRoster(), userItem.getUserId())) {
						// 从本地数据中删除该好友
						friendDao.updateRelation(userItem.getUserId(), "0");
						manager.sendContactsChanged(myUserId,
								userItem.getUserId(),
								BusinessType.delfriend);
						uiMessenger.notifyStatusChanged(
								ContactsFriendsActivity.class.getName(), 10);
					}
				}
			} else if (blkManager.getErrorCode() == 0) { // 操作失败
				this.showToast(blkManager.getErrorMessage());
			}
			return;
		} else if (requestCode == basicInfoCode) {
			// On errorCode 1 the icon type is recorded and the page refreshed, and a UserInfo with
			// the new sign, site name and icon type is saved locally. Error code 0 shows the
			// server's message and closes the page. Anything else only shows a load-failure toast.
			basicInfoResult = (UserBasicInfoQueryResult) JsonParser.fromJson(
					object.toString(), UserBasicInfoQueryResult.class);
			if (basicInfoResult != null && basicInfoResult.getErrorCode() == 1) {
				System.out.println("response:" + object.toString());
				userItem.setIconType(basicInfoResult.getIfIcon());
				refreshUserInfo();
				// 保存最新更新
				final UserBasicInfoQueryResult basicInfo = basicInfoResult;
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(userItem.getUserId());
				userInfo.setUserName(userItem.getUserName());
				userInfo.setSign(basicInfo.getSign());
				userInfo.setWebsiteName(basicInfo.getSiteName());
				userInfo.setIconType(basicInfo.getIfIcon());
				userInfoDao.saveUserInfo(userInfo);
			} else if (basicInfoResult != null
					&& basicInfoResult.getErrorCode() == 0) {
				this.showToast(basicInfoResult.getErrorMessage());
				finish();
			} else {
				this.showToast(R.string.load_userinfo_failed);
			}

			return;
		} else if (requestCode == countQueryCode) {
			// Refreshes only the follow and fan counts, in the same "(n)" format that
			// refreshUserInfo uses.
			CountQueryResult result = (CountQueryResult) JsonParser.fromJson(object.toString(),
					CountQueryResult.class);
			if (result != null && result.getErrorCode() == 1) {
				final TextView attentView = (TextView) findViewById(R.id.attent_num);
				final TextView fansView = (TextView) findViewById(R.id.fan_num);
				attentView.setText("(" + result.getAttentCount() + ")");
				fansView.setText("(" + result.getFansCount() + ")");
			}
			return;

		} else if (requestCode == footprintCode) {
			BaseResult baseResult = (BaseResult) JsonParser.fromJson(object.toString(),
					BaseResult.class);
			if (baseResult != null && baseResult.getErrorCode() == 1) {
				Intent intent = new Intent();
				intent.putExtra("UserItem", userItem);
				intent.setClass(this, FootprintsActivity.class);
				this.launch(intent, this);
			} else if (baseResult != null && baseResult.getErrorCode() == 0) {
				this.showToast("您无权访问！");
			} else
				this.showToast(R.string.return_value_999);
		}

		// This is a separate if statement, not part of the chain above. Branches above that do not
		// return also reach it, but their codes never match the codes tested here.
		if (requestCode == blacklistAddCode) {
			BlackManagerResult addBlackResult = (BlackManagerResult) JsonParser.fromJson(
					object.toString(), BlackManagerResult.class);
			if (addBlackResult == null) {
				this.showToast(R.string.to_server_fail);
			} else if (addBlackResult.getErrorCode() == 1) {
				this.showToast(addBlackResult.getErrorMessage());

				new BlacklistDaoImpl(this).removeUser(userItem.getUserId());
				OpenfireManager manager = mApplication.getOpenfireManager();
				// 如果为好友，则从openfire删除
				if (mApplication.isFriend(userItem.getUserId())
						&& OpenfireManager.removeRosterEntry(manager
								.getConnection().getRoster(), userItem.getUserId())) {
					// 从本地数据中删除该好友
					new FriendsDaoImpl(this).updateRelation(
							userItem.getUserId(), "0");
					manager.sendContactsChanged(mApplication.getUserId2(),
							userItem.getUserId(), BusinessType.delfriend);
					mApplication.removeFriend(userItem.getUserId());
					uiMessenger.notifyStatusChanged(
							ContactsFriendsActivity.class.getName(), 10);
				}

			} else if (addBlackResult.getErrorCode() == 0
					&& blacklistAddCode == requestCode) {
				this.showToast(addBlackResult.getErrorMessage());
			}
		} else if (requestCode == remarkCode) {
			BaseResult result = (BaseResult) JsonParser.fromJson(object.toString(),
					BaseResult.class);
			// A null reply or any errorCode other than 1 shows a failure toast and leaves userItem
			// unchanged.
			if (result == null || result.errorCode != 1) {
				this.showToast(R.string.operate_fail);
				return;
			}
			// 更新数据
			userItem.setrName(remarkName);
			userItem.setPinyinHeader(CommonUtil.getPinyinInitial(remarkName));
			userInfoDao.updateUser(userItem);
			this.showToast(result.errorMessage);
		} else if (requestCode == genericResultCode) {
			// Shows the server's message whenever the reply parses, whatever its code. Only an
			// unparseable reply falls back to the generic error string.
			BaseResult result = (BaseResult) JsonParser.fromJson(object.toString(),
					BaseResult.class);
			if (result != null && result.getErrorCode() == 1) {
				this.showToast(result.getErrorMessage());
			} else {
				if (result != null)
					this.showToast(result.getErrorMessage());
				else
					this.showToast(R.string.return_value_999);
			}
		}

	}

	// 字符列表
	String[] actionLabels = { "将TA推荐给好友", "最近访客" };
	String[] optionLabels = { "关闭所有打开个人主页", "将TA推荐给好友" };

}
