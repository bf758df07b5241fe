/*
 * Shows and edits the signed-in user's privacy settings: who may call, query location or see
 * footprints, plus a music recommendation option. onCreate runs initData, initView and
 * initPrivacys in that order, because initPrivacys needs both the stores and the label views. The
 * three grants are read from a local store keyed by user id and a type key ("0" call, "3"
 * location, "4" footprint). If any grant is missing, a server fetch refills the store. A row click
 * sets CLICK_CODE and opens one shared option dialog. A choice updates the label and radio icons
 * and is sent to the server, and uiCallBack writes it to the local store only on success.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.BlackManagerActivity;
import com.selsator.pangker.data.GrantDao;
import com.selsator.pangker.dao.GrantStore;
import com.selsator.pangker.entity.Grant;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.CallMeSetResult;
import com.selsator.pangker.server.response.GrantNotifyResult;
import com.selsator.pangker.server.response.PangkerCallgrant;
import com.selsator.pangker.server.response.PangkerFootprintgrant;
import com.selsator.pangker.server.response.PangkerLocationgrant;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * Passes itself to each SupportRequester, so every server reply comes back through uiCallBack with
 * the request code that was sent.
 */
public class PrivacyManagerActivity extends ActionBarPopActivity implements
		SupportCallback {

	Button btnBack;
	private Button btnMenu;
	private TextView tvTitle;

	/**
	 * Clickable setting rows, all wired to mOnClickListener in initView.
	 */
	LinearLayout lyLocateSet, lyCallSet, lyFootprintSet, lyLocationSet,
			lyBlackManager, lyMusicRecommendSet;

	private TextView txtLocateSet;
	TextView txtCallSet, txtFootprintSet, txtLocationSet, txtRecommendSet;

	// 通知隐私设置权限
	private final int NOTIFY_GRANT = 0x111;

	/**
	 * Request codes given to requestWithCode and returned as clickCode in uiCallBack, where they
	 * pick the reply parser.
	 */
	private final int CALL_ROOT_SETING = 0x106;

	private final int LOCATION_ROOT_SETING = 0x107;

	private final int FOOTPRINT_ROOT_SETING = 0x18;

	/**
	 * Display labels that run parallel to authority_ids: the same index gives a label and its
	 * server type id.
	 */
	String[] authoritys;
	private String[] authority_ids;
	private GrantDao mGrantDao;
	private String userId;
	/**
	 * Parallel arrays from resources; the preference stores the id value, not the position.
	 */
	int[] recommendIds;
	String[] recommendNames;

	TextTableDialog mMenuDialog;

	ActionItem[] callItems;
	ActionItem[] locationItems;

	/**
	 * Zero-based positions into authoritys; the default 1 keeps the radio marking in range while
	 * no grant is cached.
	 */
	private int callSelected = 1, locationSelected = 1;

	PreferenceStore mPreferencesUtil;

	ActionItem[] footprintItems;

	private int footprintSelected = 1;

	/**
	 * Filled by setAllowOrPass before the request is sent, and written to the grant store in
	 * uiCallBack when the reply succeeds.
	 */
	private int selectRootVale = 0; // 临时存储选择模式的值 获取根详细权限等

	ActionItem[] recommendMenu;
	/**
	 * Taken from preferences and used directly as an index into recommendMenu and recommendNames.
	 */
	private int musicRecommedSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_manager);
		getCustomActionBar().setTitle("隐私管理");
		initData();
		initView();
		initPrivacys();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	/**
	 * Must run before initPrivacys, which reads the grant store, the preferences and userId.
	 */
	private void initData() {
		mPreferencesUtil = new PreferenceStore(this);
		mGrantDao = new GrantStore(this);
		userId = mApplication.getUserId2();
	}

	/**
	 * Builds one dialog lazily and reuses it for every list, swapping title and items on each
	 * open.
	 */
	final void initMenuDialog() {
		if (mMenuDialog == null) {
			mMenuDialog = new TextTableDialog(this, (byte) 0);
			mMenuDialog.setItemListener(clickListener);
		}
	}
	
	/**
	 * Records which list the shared dialog is showing. 0, 3 and 4 equal the grant type keys and
	 * are reused as store keys; 5 marks the recommend list.
	 */
	int CLICK_CODE = 0;
	/**
	 * Calls initMenuDialog on every click, including back, so mMenuDialog is set before any branch
	 * uses it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initMenuDialog();
			if (v == btnBack) {
				finish();
			} else if (v == lyLocateSet) {
				launch(LocateSettingActivity.class);
			} else if (v == lyCallSet) {
				CLICK_CODE = 0;
				mMenuDialog.setTitle(R.string.root_call_set);
				mMenuDialog.replaceItems(callItems);
				mMenuDialog.show();
			} else if (v == lyFootprintSet) {
				CLICK_CODE = 4;
				mMenuDialog.setTitle(R.string.root_footprint_set);
				mMenuDialog.replaceItems(footprintItems);
				mMenuDialog.show();
			} else if (v == lyLocationSet) {
				CLICK_CODE = 3;
				mMenuDialog.setTitle(R.string.root_location_set);
				mMenuDialog.replaceItems(locationItems);
				mMenuDialog.show();
			} else if (v == lyMusicRecommendSet) {
				CLICK_CODE = 5;
				mMenuDialog.setTitle(R.string.root_music_recomment_set);
				mMenuDialog.replaceItems(recommendMenu);
				mMenuDialog.show();
			} else if (v == lyBlackManager) {
				launch(BlackManagerActivity.class);
			}
		}
	};

	/**
	 * Handles a dialog choice for whichever list CLICK_CODE names, then always dismisses the
	 * dialog.
	 */
	private DialogClickListener clickListener = new DialogClickListener() {

		@Override
		public void onClick(int which) {
			switch (CLICK_CODE) {
			case 0:
				// In the grant lists, which is taken as one-based: which 2 shows authoritys[1] and
				// marks callItems[1].
				txtCallSet.setText(authoritys[which - 1]);			
				// Clears every radio icon before marking the chosen one, so only one item looks
				// selected.
				for (ActionItem actionItem : callItems) {
					actionItem.setIcon(getResources().getDrawable(
							R.drawable.icon32_radio));
				}
				callItems[which - 1].setIcon(getResources().getDrawable(
						R.drawable.icon32_radio_p));
				// Sends the zero-based position; setAllowOrPass turns it into the server type id.
				setAllowOrPass(which - 1);
				break;
			case 3:
				txtLocationSet.setText(authoritys[which - 1]);				
				for (ActionItem actionItem : locationItems) {
					actionItem.setIcon(getResources().getDrawable(
							R.drawable.icon32_radio));
				}
				locationItems[which - 1].setIcon(getResources().getDrawable(
						R.drawable.icon32_radio_p));
				setAllowOrPass(which - 1);
				break;
			case 4:
				txtFootprintSet.setText(authoritys[which - 1]);				
				for (ActionItem actionItem : footprintItems) {
					actionItem.setIcon(getResources().getDrawable(
							R.drawable.icon32_radio));
				}
				footprintItems[which - 1].setIcon(getResources().getDrawable(
						R.drawable.icon32_radio_p));
				setAllowOrPass(which - 1);
				break;
			case 5:
				// In the recommend list, which is used as a zero-based position.
				txtRecommendSet.setText(recommendNames[which]);				
				for (ActionItem actionItem : recommendMenu) {
					actionItem.setIcon(getResources().getDrawable(
							R.drawable.icon32_radio));
				}
				recommendMenu[which].setIcon(getResources().getDrawable(
						R.drawable.icon32_radio_p));
				
				// Saved only locally, under a key that includes the user id; initPrivacys reads
				// this same key back.
				mPreferencesUtil.putInt2("KEY_RECOMMEND_OPEN"
						+ mApplication.getUserId2(), recommendIds[which]);
				break;
			default:
				break;
			}
			mMenuDialog.dismiss();
		}
	};

	/**
	 * Fetches all three grants in one request; the reply is handled under NOTIFY_GRANT.
	 */
	private void notifyGrant() {
		SupportRequester supportRequester = new SupportRequester(this, this);
		List<Parameter> paramsList = new ArrayList<Parameter>();
		paramsList.add(new Parameter("appid", "10000"));
		paramsList.add(new Parameter("uid", userId));
		supportRequester.requestWithCode(ServerUrls.getGrantNotifyUrl(),
				paramsList, NOTIFY_GRANT);
	}

	private void initPrivacys() {
		// 定位设置
		boolean isAuto = mPreferencesUtil.getBoolean(
				"location" + userId, true);
		StringBuffer locationSet = new StringBuffer();
		locationSet.append(isAuto ? "自动" : "手动");
		// Loaded before the grant lookup, because the labels for cached grants are taken from
		// authoritys.
		authoritys = getResources().getStringArray(R.array.authority);
		authority_ids = getResources().getStringArray(R.array.authority_id);
		Grant grantCall = mGrantDao.getGrant(userId, "0");
		Grant grantLocation = mGrantDao.getGrant(userId, "3");
		Grant grantFootprint = mGrantDao.getGrant(userId, "4");
		// If any one grant is missing, all three are fetched again. The labels stay unset and the
		// positions keep their defaults until the reply arrives.
		if (grantCall == null || grantLocation == null || grantFootprint == null) {
			notifyGrant();
		} else {
			// Stored grant values are one-based: a stored 3 becomes position 2 in authoritys.
			callSelected = grantCall.getGrantValue() - 1;
			locationSelected = grantLocation.getGrantValue() - 1;
			footprintSelected = grantFootprint.getGrantValue() - 1;
			txtCallSet.setText(authoritys[callSelected]);
			txtLocationSet.setText(authoritys[locationSelected]);
			txtFootprintSet.setText(authoritys[footprintSelected]);
		}
		// Each of the three lists gets its own new ActionItem objects, so changing icons in one
		// list leaves the others unchanged.
		int length_auth = authority_ids.length;
		
		callItems = new ActionItem[length_auth];
		for (int i = 0; i < length_auth; i++) {
			ActionItem item = new ActionItem(CommonUtil.parseInteger(
					authority_ids[i]), authoritys[i], getResources()
					.getDrawable(R.drawable.icon32_radio));
			callItems[i] = item;
		}
		callItems[callSelected].setIcon(getResources().getDrawable(
				R.drawable.icon32_radio_p));
		
		locationItems = new ActionItem[length_auth];
		for (int i = 0; i < length_auth; i++) {
			ActionItem item = new ActionItem(CommonUtil.parseInteger(
					authority_ids[i]), authoritys[i], getResources()
					.getDrawable(R.drawable.icon32_radio));
			locationItems[i] = item;
		}
		locationItems[locationSelected].setIcon(getResources().getDrawable(
				R.drawable.icon32_radio_p));
	
		footprintItems = new ActionItem[length_auth];
		for (int i = 0; i < length_auth; i++) {
			ActionItem item = new ActionItem(CommonUtil.parseInteger(
					authority_ids[i]), authoritys[i], getResources()
					.getDrawable(R.drawable.icon32_radio));
			footprintItems[i] = item;
		}
		footprintItems[footprintSelected].setIcon(getResources().getDrawable(
				R.drawable.icon32_radio_p));
		
		// Builds the recommend options from their own resource arrays, separate from the grant
		// labels.
		recommendIds = getResources().getIntArray(R.array.res_recommend_ids);
		recommendNames = getResources().getStringArray(
				R.array.res_recommend_names);
		recommendMenu = new ActionItem[recommendIds.length];
		for (int i = 0; i < recommendIds.length; i++) {
			ActionItem item = new ActionItem(recommendIds[i], recommendNames[i],
					getResources().getDrawable(R.drawable.icon32_radio));
			recommendMenu[i]= item;
		}
		// When nothing is saved, defaults to the value recommendIds[1]. The result is then used as
		// a position in recommendMenu and recommendNames.
		musicRecommedSelected = mPreferencesUtil.getInt(
				"KEY_RECOMMEND_OPEN" + mApplication.getUserId2(),
				recommendIds[1]);
		recommendMenu[musicRecommedSelected].setIcon(getResources().getDrawable(
				R.drawable.icon32_radio_p));
		txtRecommendSet.setText(recommendNames[musicRecommedSelected]);	
	}

	/**
	 * Binds every view and click listener; initPrivacys sets text on these labels, so this must
	 * run first.
	 */
	private void initView() {
		btnBack = (Button) this.findViewById(R.id.btn_back);
		tvTitle = (TextView) this.findViewById(R.id.mmtitle);
		tvTitle.setText("隐私管理");
		btnMenu = (Button) this.findViewById(R.id.iv_more);
		btnMenu.setVisibility(View.GONE);
		txtLocateSet = (TextView) findViewById(R.id.tv_locate_set);
		txtCallSet = (TextView) findViewById(R.id.tv_call_set);
		txtFootprintSet = (TextView) findViewById(R.id.tv_footprint_set);
		txtLocationSet = (TextView) findViewById(R.id.tv_location_set);
		txtRecommendSet = (TextView) findViewById(R.id.tv_recommend_set);
		lyLocateSet = (LinearLayout) findViewById(R.id.ly_locate_set);
		lyCallSet = (LinearLayout) findViewById(R.id.ly_call_set);
		lyFootprintSet = (LinearLayout) findViewById(R.id.ly_footprint_set);
		lyLocationSet = (LinearLayout) findViewById(R.id.ly_location_set);
		lyMusicRecommendSet = (LinearLayout) findViewById(R.id.ly_music_recommend_set);
		lyBlackManager = (LinearLayout) findViewById(R.id.ly_blackmana);
		btnBack.setOnClickListener(mOnClickListener);
		lyLocateSet.setOnClickListener(mOnClickListener);
		lyCallSet.setOnClickListener(mOnClickListener);
		lyFootprintSet.setOnClickListener(mOnClickListener);
		lyLocationSet.setOnClickListener(mOnClickListener);
		lyMusicRecommendSet.setOnClickListener(mOnClickListener);
		lyBlackManager.setOnClickListener(mOnClickListener);
	}

	// 提交所选的呼叫、位置或足迹权限
	public void setAllowOrPass(int selected) {
		// Sends the chosen type id for the list named by CLICK_CODE, each with its own URL and
		// request code. Any other CLICK_CODE builds the parameters but sends nothing.
		SupportRequester supportRequester = new SupportRequester(this, this);
		List<Parameter> paramsList = new ArrayList<Parameter>();
		paramsList.add(new Parameter("uid", userId));
		if (CLICK_CODE == 0) {
			paramsList.add(new Parameter("type", authority_ids[selected]));
			// Keeps the numeric id so the reply handler can store it without knowing which item
			// was picked.
			selectRootVale = CommonUtil.parseInteger(authority_ids[selected]);
			supportRequester.requestWithCode(ServerUrls.getCallMeSetUrl(),
					paramsList, CALL_ROOT_SETING);

		} else if (CLICK_CODE == 3) {
			paramsList.add(new Parameter("type", authority_ids[selected]));
			selectRootVale = CommonUtil.parseInteger(authority_ids[selected]);
			supportRequester.requestWithCode(
					ServerUrls.getLocationQuerySetUrl(), paramsList,
					LOCATION_ROOT_SETING);

		} else if (CLICK_CODE == 4) {
			paramsList.add(new Parameter("type", authority_ids[selected]));
			selectRootVale = CommonUtil.parseInteger(authority_ids[selected]);
			supportRequester.requestWithCode(ServerUrls.getFootprintGrantSetUrl(), paramsList, FOOTPRINT_ROOT_SETING);
		}
	}

	/**
	 * Sends each reply to its parser by request code; unknown codes are ignored.
	 */
	@Override
	public void uiCallBack(Object data, int clickCode) {
		switch (clickCode) {
		case NOTIFY_GRANT:
			GrantNotifyResult grantNotify = JsonParser.parse(data.toString(),
					GrantNotifyResult.class);
			// An error code of 1 means success. Each grant in the reply is checked for null on its
			// own, then saved and shown, so a partial reply still updates what it contains.
			if (grantNotify != null && grantNotify.getErrorCode() == 1) {
				PangkerLocationgrant pangkerLocationgrant = grantNotify
						.getLocationgrant();
				if (pangkerLocationgrant != null) {
					// Saved under type key "3", the same key initPrivacys reads for location.
					Grant grantLocation_ = new Grant(userId, "3",
							pangkerLocationgrant.getGrantType(),
							pangkerLocationgrant.getGrantInfo(),
							pangkerLocationgrant.getMembers());
					mGrantDao.saveGrant(grantLocation_);
					locationSelected = grantLocation_.getGrantValue() - 1;
					txtLocationSet.setText(authoritys[locationSelected]);
				}
				PangkerCallgrant pangkerCallgrant = grantNotify.getCallgrant();
				if (pangkerCallgrant != null) {
					Grant grantCall_ = new Grant(userId, "0",
							pangkerCallgrant.getGrantType(),
							pangkerCallgrant.getGrantInfo(),
							pangkerCallgrant.getMembers());
					mGrantDao.saveGrant(grantCall_);
					callSelected = grantCall_.getGrantValue() - 1;
					txtCallSet.setText(authoritys[callSelected]);
				}
				PangkerFootprintgrant footprintgrant = grantNotify
						.getFootprintgrant();
				if (footprintgrant != null) {
					Grant footprint = new Grant(userId, "4",
							footprintgrant.getGrantType(),
							footprintgrant.getGrantInfo(),
							footprintgrant.getMembers());
					mGrantDao.saveGrant(footprint);
					footprintSelected = footprint.getGrantValue() - 1;
					txtFootprintSet.setText(authoritys[footprintSelected]);
				}
			}
			break;
		// Call and location replies have the same shape and are handled by one branch.
		case CALL_ROOT_SETING:
		case LOCATION_ROOT_SETING:
			CallMeSetResult callMeSetResult = JsonParser.parse(data.toString(),
					CallMeSetResult.class);
			// A reply that fails to parse, or carries error code 999, shows a generic message.
			// Otherwise the server's message is shown, and only code 1 changes the local store.
			if (callMeSetResult != null
					&& callMeSetResult.errorCode != 999) {
				showToast(callMeSetResult.getErrorMessage());
				if (callMeSetResult.getErrorCode() == 1) {
					// String.valueOf(CLICK_CODE) gives the store key. For example, CLICK_CODE 3
					// becomes "3", the location grant. CLICK_CODE is read when the reply arrives.
					mGrantDao.updateGrant(userId,
							String.valueOf(CLICK_CODE), selectRootVale);
				} 
			} else {
				showToast(R.string.return_value_999);
			}
			break;
		// Footprint replies are parsed as BaseResult but follow the same toast and update rules as
		// above.
		case FOOTPRINT_ROOT_SETING:
			BaseResult baseResult = JsonParser.parse(data.toString(),
					BaseResult.class);
			if (baseResult != null
					&& baseResult.errorCode != 999) {
				showToast(baseResult.getErrorMessage());
				if (baseResult.getErrorCode() == 1) {
					mGrantDao.updateGrant(userId,
							String.valueOf(CLICK_CODE), selectRootVale);
				}
			} else {
				showToast(R.string.return_value_999);
			}
			break;
		default:
			break;
		}
	}

}
