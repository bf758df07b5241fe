/*
 * Home screen fragment that shows the user's nickname, signature, head image, follow and fan
 * counts, drift or fixed-location state, and badges for a missing head image, profile, account or
 * new version. onCreate registers with the API manager and builds the DAO and counter.
 * onCreateView binds the views, sends clicks to HomeClickListener, registers a receiver for login
 * and icon broadcasts, and asks the server for counts. Server replies arrive in uiCallBack and
 * results from started screens arrive in onActivityResult, both keyed by the request codes below.
 * API messages 9104 and 10 refresh the drift view and the version badge, and onDestroy undoes both
 * registrations.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.CountQueryResult;
import com.selsator.pangker.server.response.HeadUploadResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.BadgeView;
import com.selsator.pangker.ui.dialog.ConfirmDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FollowCounter;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 首页
 */
public class HomeActivity extends CommonFramentActivity implements MessageListener, SupportCallback {

	private TextView accountText;
	private ImageView accountIcon, setAccountIcon;
	private UserInfoDao userDao;
	private HomeLoginReceiver loginReceiver;
	/**
	 * Holds the attention and fan counts for this user, filled from the count reply and from
	 * returned screens, and read back when the signature screen returns.
	 */
	private FollowCounter countStore;// 关注统计信息

	// 版本更新相关
	private LinearLayout versionLayout;
	private BadgeView versionBadge;
	private View userInfoView;
	// 头像，个人信息，账号
	private BadgeView headBadge, userInfoBadge, accountBadge;

	/**
	 * Request codes are offsets from 100: signRequest 272, headUploadRequest 273, countRequest
	 * 275, pickPhotoRequest 276, stopDriftRequest 524, followsRequest 528, attentionsRequest 529.
	 * signRequest is matched both in uiCallBack and in onActivityResult, so every code must stay
	 * distinct across both paths.
	 */
	private final int baseCode = 100;
	private final int signRequest = baseCode + 172;
	private final int headUploadRequest = baseCode + 173;
	private final int countRequest = baseCode + 175, pickPhotoRequest = baseCode + 176;
	private final int followsRequest = baseCode + 428, attentionsRequest = baseCode + 429, stopDriftRequest = baseCode + 424;
	/**
	 * Signature text. refreshUserInfo loads it from the user info, uploadSignature sends it, and a
	 * successful sign reply writes it back into the user info.
	 */
	String sign = "";
	/* 控件 */
	// 本机信息
	ImageView headImage;
	TextView nicknameText;
	LinearLayout driftLayout;// 对方信息display
	TextView driftText;// 对方
	TextView signText;
	/* 菜单图标 */
	ImageButton userInfoButton;// 基础资料
	ImageButton locationButton;// 周边资源
	/* 布局控件 */
	private TextView attentCountText;// 关注
	private TextView fansCountText;// 粉丝
	private TextView driftUserNearText;// 漂移资源用户
	private RatingBar ratingBar;
	LinearLayout infoLayout;// 查看个人信息头部背景布局
	LinearLayout attentLayout;// 关注布局
	LinearLayout fansLayout;// 粉丝布局
	LinearLayout resManagerLayout;// 资源管理
	LinearLayout resSecretLayout;// 隐私设置
	LinearLayout resRecommendLayout;// 资源推荐
	LinearLayout resLocalLayout;// 资源导入
	LinearLayout moreLayout;// 更多功能
	LinearLayout settingLayout;// 手机设置
	LinearLayout influenceLayout;// 影响力
	LinearLayout groupLayout;// 圈子布局
	LinearLayout mySiteLayout;// 我的微站
	LinearLayout pangkerLayout;// 手机下载
	LinearLayout pangkerSettingLayout;// 胖客设置
	LinearLayout upDownLayout;// 基础消息提醒
	ImageView stopDriftButton;// 关闭漂移

	ConfirmDialog confirmDialog;

	/**
	 * Both listeners are built with this fragment when the fragment is constructed, so they
	 * already exist when onCreateView attaches them.
	 */
	private View.OnLongClickListener driftLongClickListener = new HomeLongClickListener(this);

	private View.OnClickListener viewClickListener = new HomeClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with removeListener in onDestroy; messages sent to this class's name, as in the
		// stop-drift reply, reach onMessageListener only while the fragment is registered.
		application.getApiManager().addListener(this);
		userDao = new UserDaoImpl(getActivity());
		countStore = new FollowCounter(getActivity(), application.getUserId2());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home, container, false);

		nicknameText = (TextView) findChildView(R.id.nickname);
		signText = (TextView) findChildView(R.id.sign);
		driftLayout = (LinearLayout) findChildView(R.id.ly_drift);
		driftText = (TextView) findChildView(R.id.txt_drift);
		headImage = (ImageView) findChildView(R.id.home_head);
		headBadge = new BadgeView(getActivity(), headImage);
		headBadge.setBackgroundResource(R.drawable.icon_unread);

		infoLayout = (LinearLayout) findChildView(R.id.info_layout);
		userInfoButton = (ImageButton) findChildView(R.id.btn_userinfo);
		userInfoView = findChildView(R.id.rl_userinfo);
		userInfoBadge = new BadgeView(getActivity(), userInfoButton);
		userInfoBadge.setBackgroundResource(R.drawable.icon_unread);
		attentCountText = (TextView) findChildView(R.id.attent_num);
		fansCountText = (TextView) findChildView(R.id.fan_num);
		driftUserNearText = (TextView) findChildView(R.id.txt_drift_user_near);
		attentLayout = (LinearLayout) findChildView(R.id.ly_attent);
		locationButton = (ImageButton) findChildView(R.id.btn_location);
		fansLayout = (LinearLayout) findChildView(R.id.ly_fans);
		ratingBar = (RatingBar) findChildView(R.id.rating_bar_show);
		// Starts at one star; the count reply raises it to three for VIP level 11.
		ratingBar.setNumStars(1);
		resManagerLayout = (LinearLayout) findChildView(R.id.ly_res_manager);
		resSecretLayout = (LinearLayout) findChildView(R.id.ly_res_secret);
		resLocalLayout = (LinearLayout) findChildView(R.id.ly_res_local);
		groupLayout = (LinearLayout) findChildView(R.id.ly_group);
		mySiteLayout = (LinearLayout) findChildView(R.id.ly_mysite);
		accountText = (TextView) findChildView(R.id.txt_account);
		accountIcon = (ImageView) findChildView(R.id.iv_account);
		setAccountIcon = (ImageView) findChildView(R.id.iv_setaccount);

		pangkerSettingLayout = (LinearLayout) findChildView(R.id.ly_pangker_setting);
		upDownLayout = (LinearLayout) findChildView(R.id.ly_up_down);
		pangkerLayout = (LinearLayout) findChildView(R.id.ly_pangker);
		influenceLayout = (LinearLayout) findChildView(R.id.ly_influence);

		resRecommendLayout = (LinearLayout) findChildView(R.id.ly_res_recommend);
		moreLayout = (LinearLayout) findChildView(R.id.ly_pangker_more);
		stopDriftButton = (ImageView) findChildView(R.id.btn_stop_drift);
		settingLayout = (LinearLayout) findChildView(R.id.ly_setting);
		versionLayout = (LinearLayout) findChildView(R.id.ly_version);
		// 个人信息
		accountBadge = new BadgeView(getActivity(), versionLayout);
		accountBadge.setBackgroundResource(R.drawable.icon_unread);

		versionBadge = new BadgeView(getActivity(), versionLayout);
		versionBadge.setBackgroundResource(R.drawable.icon_unread);
		versionBadge.setPositionBottomRight();

		headImage.setOnClickListener(viewClickListener);
		infoLayout.setOnClickListener(viewClickListener);
		signText.setOnClickListener(viewClickListener);
		nicknameText.setOnClickListener(viewClickListener);
		userInfoButton.setOnClickListener(viewClickListener);
		attentLayout.setOnClickListener(viewClickListener);
		locationButton.setOnClickListener(viewClickListener);
		fansLayout.setOnClickListener(viewClickListener);
		stopDriftButton.setOnClickListener(viewClickListener);
		groupLayout.setOnClickListener(viewClickListener);
		mySiteLayout.setOnClickListener(viewClickListener);
		pangkerSettingLayout.setOnClickListener(viewClickListener);
		upDownLayout.setOnClickListener(viewClickListener);

		resLocalLayout.setOnClickListener(viewClickListener);
		resManagerLayout.setOnClickListener(viewClickListener);
		resSecretLayout.setOnClickListener(viewClickListener);

		pangkerLayout.setOnClickListener(viewClickListener);// 手机下载

		influenceLayout.setOnClickListener(viewClickListener);
		resRecommendLayout.setOnClickListener(viewClickListener);
		moreLayout.setOnClickListener(viewClickListener);

		settingLayout.setOnClickListener(viewClickListener);

		driftLayout.setOnLongClickListener(driftLongClickListener);// 长按结束漂移
		// Must run after every view above is bound, because it writes to the text views, badges
		// and drift layout.
		refreshUserInfo();// 刷新个人信息显示

		// The null check registers the receiver only once per instance, even if the view is
		// created again.
		if (loginReceiver == null) {
			loginReceiver = new HomeLoginReceiver(this, (byte) 0);
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTTION_LOGIN_RESULT");
			filter.addAction("ACTTION_ICON");
			getActivity().registerReceiver(loginReceiver, filter);
		}

		// 获取关注和粉丝信息
		List<Parameter> paramets = new ArrayList<Parameter>();
		// Sent on every view creation; the reply is handled in the countRequest branch of
		// uiCallBack.
		SupportRequester support = new SupportRequester(getActivity(), this);

		paramets.add(new Parameter("uid", application.getUserId2()));

		support.requestWithCode(ServerUrls.getCountQueryUrl(), paramets, countRequest);

		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(loginReceiver);
		application.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onMessageListener(Message msg) {
		// 9104 refreshes the drift view and 10 refreshes the version badge; any other code is
		// ignored.
		switch (msg.what) {
		case 9104:// 漂移更新View
			updateDriftView();
			break;
		case 10:
			updateVersionBadge();// 新版本提醒
			break;
		}

	}

	/**
	 * 个人信息修正
	 */
	@Override
	public void onResume() {
		// 个人信息，主要是昵称和性别
		super.onResume();
		// Runs again on resume so that name, signature, image and badge changes made in other
		// screens show when the user comes back.
		refreshUserInfo();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Clears the locate type to 0 and drops the drift user before the service is asked to locate
	 * again, so the home view stops showing the old drift state.
	 */
	final void startLocating() {
		application.setLocateType(0);
		application.setDriftUser(null);
		showToastText("正在进行定位...");
		Intent intent = new Intent(getActivity(), PangkerService.class);
		intent.putExtra("SERVICE_INTENT", "LOCATE_INTENT");
		getActivity().startService(intent);
	}

	/**
	 * 退出旁客: 由旁客服务关闭全部界面并结束进程
	 */
	final void quitApp() {
		Intent intent = new Intent(getActivity(), PangkerService.class);
		intent.putExtra("SERVICE_INTENT", "INTENT_QUIT");
		getActivity().startService(intent);
	}

	/**
	 * 请求结束漂移
	 */
	static void requestStopDrift(HomeActivity activity) {
		// Static so it can be called with an instance from outside; the reply arrives in the
		// stopDriftRequest branch of uiCallBack.
		List<Parameter> paramets = new ArrayList<Parameter>();
		paramets.add(new Parameter("uid", activity.application.getUserId2()));
		new SupportRequester(activity.getActivity(), activity).requestWithCode(ServerUrls.getStopDriftUrl(), paramets,
				activity.stopDriftRequest);
	}

	/**
	 * Package-level entry to the private refreshImages, taking 257 or 258 as described there.
	 */
	static void refreshHeadImages(HomeActivity activity, int type) {
		activity.refreshImages(type);
	}

	/**
	 * 确认结束漂移
	 */
	static void showStopDriftDialog(HomeActivity activity) {
		// The dialog is built lazily on first use and reused afterwards.
		if (activity.confirmDialog == null) {
			activity.confirmDialog = new ConfirmDialog(new StopDriftConfirmListener(activity), activity.getActivity());
		}
		// Only locate type 1 (drifting beside another user) or 2 (drift mode) shows a prompt; any
		// other type shows nothing.
		if (activity.application.getLocateType() == 1) {
			activity.confirmDialog.show(null, "您现在漂移在其他用户身边，确认结束漂移?");
		} else if (activity.application.getLocateType() == 2) {
			activity.confirmDialog.show(null, "您现在处于漂移模式,确认结束漂移?");
		}
	}

	/**
	 * 上传头像
	 */
	static void uploadHeadImage(HomeActivity activity, String path) {
		// If the file is missing, HttpTransfer throws, the exception goes to CrashHandler and no
		// request is sent; otherwise the reply arrives in the headUploadRequest branch of
		// uiCallBack.
		File file = new File(path);
		List<Parameter> paramets = new ArrayList<Parameter>();
		paramets.add(new Parameter("uid", activity.application.getUserId2()));
		HttpTransfer fileParameter;
		try {
			fileParameter = new HttpTransfer(file, "UTF-8", null);
		} catch (FileNotFoundException e) {
			CrashHandler.getInstance().reportException(e, activity.getClass());
			return;
		}
		String message = activity.getResources().getString(R.string.uploading);
		new SupportRequester(activity.getActivity(), activity).requestWithFileAndText(ServerUrls.getHeadUploadUrl(), paramets,
				fileParameter, path, message, activity.headUploadRequest);
	}

	/**
	 * 刷新头像
	 * 
	 * @param type
	 */
	private void refreshImages(int type) {
		// 257 simply displays the head image; 258 displays it, removes this user's cached image
		// and displays it again so a fresh copy is loaded. Any other value does nothing.
		if (type == 257) {
			displayNavHeadImage(application.getUserId2(), headImage);
		} else if (type == 258) {
			displayNavHeadImage(application.getUserId2(), headImage);
			removeImageFromCache(application.getUserId2());
			displayNavHeadImage(application.getUserId2(), headImage);// 本机信息
		}
	}

	/**
	 * 漂移资源视图更新
	 */
	private void updateDriftView() {
		// Type 1 shows the drift user's name, or hides the layout with INVISIBLE when there is no
		// drift user. Type 2 shows the fixed location, or, if it is blank, asks AddressResolver
		// for the city of the mobile location and lets MapLocationListener fill it in later. Any
		// other type hides the layout.
		if (application.getLocateType() == 1) {// 漂移
			driftUserNearText.setVisibility(View.VISIBLE);
			UserItem driftUser = application.getDriftUser();
			if (driftUser != null) {
				driftLayout.setVisibility(View.VISIBLE);
				driftText.setText(driftUser.getUserName());
				driftText.setOnClickListener(viewClickListener);
			} else {
				driftLayout.setVisibility(View.INVISIBLE);
			}
		} else if (application.getLocateType() == 2) {// 固定点
			driftLayout.setVisibility(View.VISIBLE);
			driftUserNearText.setVisibility(View.GONE);
			driftText.setOnClickListener(viewClickListener);
			if (!CommonUtil.isBlank(application.getFixedLocation())) {
				driftText.setText(application.getFixedLocation());
			} else {
				AddressResolver addr = new AddressResolver(getActivity());
				addr.lookupCity(application.getMobileLocation(), getActivity(), new MapLocationListener(this));
			}
		} else {
			driftLayout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 刷新个人信息
	 */
	private void refreshUserInfo() {
		// A null name shows as an empty string; a space is always appended, e.g. "Tom" shows as
		// "Tom ".
		nicknameText.setText((application.getUserInfo().getUserName() != null ? application.getUserInfo().getUserName() : "") + " ");
		sign = application.getUserInfo().getSign() != null ? application.getUserInfo().getSign() : "";

		// The signature shown is cut by CommonUtil.truncateGbk with a limit of 100, while the full
		// text stays in sign.
		signText.setText(CommonUtil.truncateGbk(sign, 100));// 个性签名
		refreshImages(257);// 图片
		updateDriftView();// 漂移资源需求
		// A non-blank account is shown beside the info icon; a blank one hides the account text.
		if (!CommonUtil.isBlank(application.getAccount2())) {
			accountText.setVisibility(View.VISIBLE);
			accountText.setText(application.getAccount2());

			accountIcon.setImageResource(R.drawable.icon_inf);
			setAccountIcon.setVisibility(View.GONE);
		} else {
			accountText.setVisibility(View.GONE);
			setAccountIcon.setVisibility(View.VISIBLE);
		}

		// 网友标识
		if (CommonUtil.isBlank(application.getUserInfo().getWebsiteName()) && application.getUserInfo().getVipLevel() == 11)
			setAccountIcon.setVisibility(View.VISIBLE);
		else
			setAccountIcon.setVisibility(View.GONE);
		// 版本更新
		updateVersionBadge();

		// Icon type 0 shows the head badge; a successful head upload sets the type to 1, so the
		// next refresh hides it.
		if (application.getUserInfo().getIconType() == 0) {
			headBadge.show();
		} else {
			headBadge.hide();
		}

		// The profile badge is shown if either field is unset: sex 1 with age 0 still shows it,
		// and only a sex other than -1 together with a non-zero age hides it.
		if (application.getUserInfo().getSex() != -1 && application.getUserInfo().getAge() != 0) {
			userInfoBadge.hide();
		} else {
			userInfoBadge.show();
		}

		// The account badge stays visible until the user info has a non-blank account.
		if (CommonUtil.isBlank(application.getUserInfo().getAccount())) {
			accountBadge.show();
		} else {
			accountBadge.hide();
		}

	}

	/**
	 * 更新版本提醒
	 */
	private void updateVersionBadge() {
		// Reads the NEW_VERSION_NOTICE flag, false when unset, so the badge is hidden until
		// something stores true.
		PreferenceStore store = new PreferenceStore(getActivity().getApplicationContext());
		boolean newversion = store.getBoolean("NEW_VERSION_NOTICE", new Boolean[] { false });
		if (newversion)
			versionBadge.show();
		else
			versionBadge.hide();
	}

	/********************* 网络处理 *********************/

	/**
	 * 更改签名
	 */
	public final void uploadSignature() {
		// Sends userid, the current sign and optype "1" with a progress dialog; the reply is
		// handled in the signRequest branch of uiCallBack.
		SupportRequester support = new SupportRequester(getActivity(), this);
		List<Parameter> paramets = new ArrayList<Parameter>();
		paramets.add(new Parameter("userid", application.getUserId2()));
		paramets.add(new Parameter("sign", sign));
		paramets.add(new Parameter("optype", "1"));
		String message = getRequestMessage();
		support.requestWithDialogCode(ServerUrls.getUserinfoModifyUrl(), paramets, true, message, signRequest);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is checked on its own, and only RESULT_OK results change anything.
		super.onActivityResult(requestCode, resultCode, data);

		// After the signature screen returns, name and signature are redrawn from the user info
		// and the counts from countStore.
		if (requestCode == signRequest) {
			if (resultCode == getActivity().RESULT_OK) {
				nicknameText.setText(application.getUserInfo().getUserName() + " ");
				signText.setText(CommonUtil.truncateGbk(application.getUserInfo().getSign(), 100));// 附加信息
				attentCountText.setText("(" + countStore.getAttentionCount() + ")");
				fansCountText.setText("(" + countStore.getFansCount() + ")");
			}
		}
		if (requestCode == followsRequest) {
			if (resultCode == getActivity().RESULT_OK) {
				// A missing extra yields 0, which is then stored and shown as "(0)".
				int follows = data.getIntExtra("Follows", 0);
				countStore.setFansCount(follows);
				fansCountText.setText("(" + follows + ")");
			}
		}
		if (requestCode == attentionsRequest) {
			if (resultCode == getActivity().RESULT_OK) {
				int attents = data.getIntExtra("Attentions", 0);
				countStore.setAttentionCount(attents);
				attentCountText.setText("(" + attents + ")");
			}
		}

		if (requestCode == pickPhotoRequest) {
			if (resultCode == getActivity().RESULT_OK) {
				// Reads the same "file_path" extra that ImagePreviewActivity returns. The chosen
				// image is shown at once and the upload starts only if the user confirms in the
				// dialog.
				String filepath = data.getStringExtra("file_path");
				displayPhotoImageFromPath(filepath, headImage);
				new ConfirmDialog(new ConfirmActionListener(this, filepath), getActivity()).show(null, "是否上传头像?");

			}
		}

	}

	/**
	 * Replies go on only if isResultOk passes, and are then dispatched by request code. Each
	 * branch parses JSON and treats error code 1 as success.
	 */
	@Override
	public void uiCallBack(Object response, int requestCode) {
		// 响应
		if (this.isResultOk(response, true)) {

			if (requestCode == signRequest) {
				BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
				// On success the new signature goes into the user info, the stored user row is
				// deleted, the icon bytes are cleared and the certificate is saved again;
				// otherwise a failure toast is shown.
				if (result != null && result.getErrorCode() == 1) {
					application.getUserInfo().setSign(sign);
					userDao.deleteUserInfo(application.getUserInfo());
					application.getUserInfo().setIconBytes(null);
					CommonUtil.saveCertificate(getActivity(), application.getUserInfo());
				} else {
					showToast(R.string.to_server_fail);
				}

			} else if (requestCode == headUploadRequest) {
				HeadUploadResult result = JsonParser.fromJson(response.toString(), HeadUploadResult.class);
				// On success icon type 1 hides the head badge on the next refresh, and the
				// ACTTION_ICON broadcast reaches this fragment's own receiver. On failure the
				// server head image is shown again, replacing the preview set in onActivityResult.
				if (result != null && result.getErrorCode() == 1) {
					application.getUserInfo().setIconType(1);
					Intent intent = new Intent("ACTTION_ICON");
					getActivity().sendBroadcast(intent);
					showToastText(result.getErrorMessage());

				} else {
					showToastText("上传头像失败!");
					displayNavHeadImage(application.getUserId2(), headImage);
				}
			} else if (requestCode == countRequest) {

				CountQueryResult result = JsonParser.fromJson(response.toString(), CountQueryResult.class);

				if (result != null && result.getErrorCode() == 1) {
					// Null counts become 0. VIP level 11 gives three stars, level 10 gives one,
					// and any other level leaves the stars unchanged.
					int att = result.getAttentCount() == null ? 0 : result.getAttentCount();
					int fan = result.getFansCount() == null ? 0 : result.getFansCount();
					if (result.getVipLevel() != null) {
						if (result.getVipLevel() == 11)// 官方
							ratingBar.setNumStars(3);
						else if (result.getVipLevel() == 10)// 个人
							ratingBar.setNumStars(1);
					}

					attentCountText.setText("(" + att + ")");
					fansCountText.setText("(" + fan + ")");

					countStore.setAttentionCount(att);
					countStore.setFansCount(fan);
				}

			} else if (requestCode == stopDriftRequest) {

				BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
				// startLocating already clears the locate type and drift user, so updateDriftView
				// falls into its hide branch. Message 9104 then goes to MainActivity and to this
				// class, and this instance redraws again in onMessageListener.
				if (result != null && result.getErrorCode() == 1) {
					startLocating();
					updateDriftView();
					application.setLocateType(0);
					application.setDriftUser(null);

					Message msg = new Message();
					msg.what = 9104;

					application.getApiManager().dispatchMessage(MainActivity.class.getName(), msg);
					application.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);

				} else
					showToastText("结束漂移失败!");

			}
		}
	}

}
