/*
 * Lets the user pick recipients and write a reason, then sends a recommendation of a resource or a
 * user to the server. selectType, read from the launching intent with 2 as default, picks the
 * title among 2, 9 and 16 and is passed along with the request. The send methods build
 * recommendInfo and call sendRecommend; uiCallBack then reuses that same recommendInfo, storing it
 * locally, bumping a sent counter and messaging each selected user before finishing with
 * RESULT_OK. Recipients come from the launching intent and from results under request code 16.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.RecommendUserAdapter;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.BoxResDao;
import com.selsator.pangker.data.UserStatusStore;
import com.selsator.pangker.dao.RecommendDaoImpl;
import com.selsator.pangker.dao.UserStatusDaoImpl;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BoxResResult;
import com.selsator.pangker.server.response.UserStatus;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.MyGridView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 资源推荐、推荐好友
 * 
 */
public class UserRecommendActivity extends ActionBarPopActivity implements View.OnFocusChangeListener, SupportCallback {

	private MyGridView gridUsers;
	/**
	 * Holds the selected recipients; ids, names, the back-press check and the per-recipient sends
	 * in uiCallBack all read from it.
	 */
	RecommendUserAdapter recommendAdapter;
	EmojiconEditText detailEdit;
	String userId;
	private BoxResDao recommendDao;
	/**
	 * Set by whichever build method ran last and read again in uiCallBack, so a response is
	 * applied to the most recently built recommendation.
	 */
	BoxResInfo recommendInfo;

	int selectType;
	private Button emoButton; // 表情按钮

	EmoView emoView;

	/**
	 * 0x10 is 16; it filters onActivityResult and is also the selectType value that titles the
	 * screen as a user recommendation.
	 */
	private final int selectRequestCode = 0x10; // 用户选择requestcode
	private View.OnClickListener emoClickListener = new UserRecommendToolbarClickListener(this);

	/**
	 * 选中用户的昵称，以逗号分隔
	 */
	final String getSelectedUserNames() {
		// Appends each name plus a comma, then drops the final comma: names A and B give "A,B,"
		// and then "A,B"; no selection returns an empty string.
		StringBuffer stringBuffer = new StringBuffer();
		for (UserItem userItem : recommendAdapter.getSelectedUsers()) {
			stringBuffer.append(userItem.getUserName()).append(",");
		}
		return stringBuffer.length() > 0 ? stringBuffer.subSequence(0, stringBuffer.length() - 1).toString() : stringBuffer
				.toString();
	}

	/**
	 * Same joining as getSelectedUserNames but with user ids; the result is the userIds parameter
	 * sent to the server.
	 */
	private String getSelectedUserIds() {
		StringBuffer stringBuffer = new StringBuffer();
		for (UserItem userItem : recommendAdapter.getSelectedUsers()) {
			stringBuffer.append(userItem.getUserId()).append(",");
		}
		return stringBuffer.length() > 0 ? stringBuffer.subSequence(0, stringBuffer.length() - 1).toString() : stringBuffer
				.toString();
	}

	/**
	 * Null text fields are sent as empty strings and numbers as text; the request shows a waiting
	 * dialog and carries selectType as its code.
	 */
	final void sendRecommend(BoxResInfo resNewInfo) {
		// 向被推荐人发送请求
		SupportRequester requester = new SupportRequester(this, this);
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("userIds", getSelectedUserIds()));
		values.add(new Parameter("resId", resNewInfo.getResId() + ""));
		values.add(new Parameter("fromId", resNewInfo.getFromId() + ""));
		// When the entity has no share uid, the recommending user's own id is sent instead.
		String shareUid = !CommonUtil.isBlank(resNewInfo.getShareUid()) ? resNewInfo.getShareUid() : resNewInfo.getUserId();
		values.add(new Parameter("shareUid", shareUid));
		values.add(new Parameter("type", String.valueOf(resNewInfo.getType())));
		values.add(new Parameter("resName", resNewInfo.getResName() != null ? resNewInfo.getResName() : ""));
		values.add(new Parameter("fromName", resNewInfo.getFromName() != null ? resNewInfo.getFromName() : ""));
		values.add(new Parameter("singer", resNewInfo.getSinger() != null ? resNewInfo.getSinger() : ""));
		values.add(new Parameter("reason", resNewInfo.getReason() != null ? resNewInfo.getReason() : ""));
		values.add(new Parameter("remark", resNewInfo.getRemark() != null ? resNewInfo.getRemark() : ""));
		values.add(new Parameter("summary", resNewInfo.getSummary() != null ? resNewInfo.getSummary() : ""));
		requester.requestWithDialogCode(ServerUrls.getAddBoxResUrl(), values, true, "请稍候...", selectType);
	}

	// 推荐资源
	void sendResourceRecommend() {
		// The launching intent must carry "resShowEntity"; without it the getters below throw a
		// NullPointerException.
		ResShowEntity resShowEntity = (ResShowEntity) getIntent().getSerializableExtra("resShowEntity");
		recommendInfo = new BoxResInfo();
		// userId must be numeric text or Long.parseLong throws.
		recommendInfo.setFromId(Long.parseLong(userId));
		recommendInfo.setFromName(mApplication.getUserInfo().getUserName());
		recommendInfo.setType(resShowEntity.getResType());
		recommendInfo.setResId(resShowEntity.getResID());
		recommendInfo.setResName(resShowEntity.getResName());
		recommendInfo.setUserId(userId);
		// The reason is taken from the edit box now and read again when the response arrives.
		recommendInfo.setReason(detailEdit.a().toString());
		recommendInfo.setMultipicnames(resShowEntity.getMultipicnames());
		recommendInfo.setRemark(getSelectedUserNames());
		recommendInfo.setShareUid(resShowEntity.getShareUid());
		recommendInfo.setSinger(resShowEntity.getSinger());
		recommendInfo.setSummary(resShowEntity.getSummary());
		sendRecommend(recommendInfo);
	}

	// 好友推荐信息（不发送）
	void prepareFriendRecommend() {
		// Fills only sender, reason and recipient names; no type or resource id is set and no
		// request is sent.
		recommendInfo = new BoxResInfo();
		recommendInfo.setFromId(Long.parseLong(userId));
		recommendInfo.setFromName(mApplication.getUserInfo().getUserName());
		recommendInfo.setUserId(userId);
		recommendInfo.setUserId(userId);
		recommendInfo.setReason(detailEdit.a().toString());
		recommendInfo.setRemark(getSelectedUserNames());
	}

	// 推荐用户
	void sendUserRecommend() {
		// The recommended user comes from "home_userinfo"; its id, parsed as a long, is stored as
		// the resource id under type 23.
		UserItem homeUser = (UserItem) getIntent().getSerializableExtra("home_userinfo");
		recommendInfo = new BoxResInfo();
		recommendInfo.setFromId(Long.parseLong(userId));
		recommendInfo.setFromName(mApplication.getUserInfo().getUserName());
		recommendInfo.setUserId(userId);
		recommendInfo.setType(23);
		recommendInfo.setResId(Long.parseLong(homeUser.getUserId()));
		recommendInfo.setResName(homeUser.getAvailableName());
		recommendInfo.setUserId(userId);
		recommendInfo.setReason(detailEdit.a().toString());
		recommendInfo.setRemark(getSelectedUserNames());
		sendRecommend(recommendInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results under code 16 with RESULT_OK are read; a null or empty "selectedUser" list
		// leaves the adapter unchanged, otherwise the users go to addUsers.
		if (requestCode == selectRequestCode && resultCode == RESULT_OK) {
			List<UserItem> selectedUsers = (List<UserItem>) data.getSerializableExtra("selectedUser");
			if (selectedUsers != null && selectedUsers.size() > 0) {
				recommendAdapter.addUsers(selectedUsers);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A first back press only closes an open emoji panel; with recipients selected a
		// confirmation dialog is shown, otherwise the screen closes normally.
		if (emoView.getVisibility() == View.VISIBLE) {
			emoView.hide();
			return;
		}
		if (recommendAdapter != null && recommendAdapter.getSelectedUsers().size() > 0) {
			showTipDialog("", "确定放弃推荐?", new UserRecommendCloseListener(this));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_recommend);
		// userId must be set before any build method runs, since each parses it.
		userId = mApplication.getUserId2();
		recommendDao = new RecommendDaoImpl(this);
		// A missing extra gives 2; a value other than 2, 9 or 16 leaves the title as it is.
		selectType = getIntent().getIntExtra("INTENT_SELECT", 2);

		if (selectType == 2) {
			getCustomActionBar().setTitle("资源推荐");
		} else if (selectType == 9) {
			getCustomActionBar().setTitle("好友推荐");
		} else if (selectType == selectRequestCode) {
			getCustomActionBar().setTitle("推荐用户");
		}

		gridUsers = (MyGridView) findViewById(R.id.gv_useritem);
		detailEdit = (EmojiconEditText) findViewById(R.id.et_detail);
		detailEdit.setOnTouchListener(new UserRecommendTouchListener(this));

		recommendAdapter = new RecommendUserAdapter(this, new ArrayList<UserItem>());
		// init runs before the adapter is attached to the grid.
		recommendAdapter.init();
		gridUsers.setAdapter(recommendAdapter);
		gridUsers.setOnItemClickListener(new UserRecommendItemClickListener(this));
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.ly_gridview);
		listLayout.setOnTouchListener(new UserRecommendListTouchListener(this));

		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(new UserRecommendSubmitListener(this));

		// 声明功能面板中表情按钮
		emoButton = (Button) findViewById(R.id.btn_emov);
		emoButton.setOnClickListener(emoClickListener);
		emoView = (EmoView) findViewById(R.id.emoview);
		emoView.bindEditText(detailEdit, 0);
		// Recipients chosen before launch are loaded with setUsers, while ones from a later result
		// go through addUsers.
		List<UserItem> selectedUsers = (List<UserItem>) getIntent().getSerializableExtra("selectedUser");
		if (selectedUsers != null && selectedUsers.size() > 0) {
			recommendAdapter.setUsers(selectedUsers);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus moving to any view other than the grid turns off the adapter's delete mode; losing
		// focus does nothing.
		if (v != gridUsers) {
			if (hasFocus) {
				recommendAdapter.setDeleteMode(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		// The home button goes through onBackPressed so the same panel and confirmation checks
		// apply.
		if (menuId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Error code 1 means success, 0 shows the server's message, and anything else, a null
		// result included, shows a generic failure toast.
		if (HttpResponseStatus(response)) {
			BoxResResult result = JsonParser.fromJson(response.toString(), BoxResResult.class);
			if (result != null && result.getErrorCode() == 1) {
				showToastL("推荐已发出,刷新个人主页中‘推荐收发箱-发出的推荐’，可了解对方是否已读!");
				// The stored record takes the current reason text together with the batch and time
				// returned by the server.
				String reason = detailEdit.a().toString();
				recommendInfo.setBatch(result.getBatch());
				recommendInfo.setReason(reason);
				recommendInfo.setStatus(0);
				recommendInfo.setDatetime(result.getDatetime());
				recommendInfo.setId(0L);
				recommendDao.insertBoxRes(recommendInfo);
				// 每推荐一次，推荐资源发送的总数加一
				int count = getSharedPreferencesUtil().getInt("KEY_RecommendSend_SUM", 0);
				count = count + 1;
				getSharedPreferencesUtil().putInt2("KEY_RecommendSend_SUM", count);
				UserStatusStore statusStore = new UserStatusDaoImpl(this);
				OpenfireManager openfireManager = mApplication.getOpenfireManager();
				String resId = String.valueOf(recommendInfo.getResId());
				List<UserStatus> userStatussess = new ArrayList<UserStatus>();
				// Each selected user gets a local status row with status 0, and the id returned by
				// that insert is sent as text in the chat message to that user.
				for (UserItem userItem : recommendAdapter.getSelectedUsers()) {
					UserStatus userStatus = new UserStatus();
					userStatus.setNickname(userItem.getUserName());
					userStatus.setUid(Long.parseLong(userItem.getUserId()));
					userStatus.setStatus(0);
					userStatus.setOfStatus(0);
					userStatussess.add(userStatus);
					long localId = statusStore.insertUserStatus(userId, resId, recommendInfo.getDatetime(), userStatus);
					openfireManager.sendRecommendMessage(userId, userItem.getUserId(), recommendInfo, String.valueOf(localId));
				}
				// RESULT_OK and finish come only after every recipient has been stored and
				// messaged.
				setResult(RESULT_OK);
				finish();
			} else if (result != null && result.getErrorCode() == 0) {
				showToast(result.getErrorMessage());
			} else {
				showToast("推荐失败!");
			}
		}
	}

}
