/*
 * Lets the user write a text post and publish it with their id, nickname, share flag, coordinates
 * and address to the publish-talk URL. onCreate handles a share from another app by prefilling the
 * shared text, or by handing off to LaunchUI when there is no login session and LaunchUI is not on
 * the stack. The publish menu item checks contentEditText.a() for blankness, the word filter and
 * the location, then sends the request with a progress dialog under request code 17. uiCallBack
 * reads the result to close the screen or report a failure, and back asks for confirmation only
 * when contentEditText.a() is non-blank.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.ActivityMatch;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.LaunchUI;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 扯说说
 */
public class UploadSpeakActivity extends ActionBarPopActivity implements SupportCallback {

	private Button backButton;
	EmojiconEditText contentEditText;
	private Button emoButton;
	EmoView emoView;
	private Button moreButton;
	private TextView titleText;
	private PangkerApplication application;
	private String shareText;
	private Location location;
	/**
	 * Tags the publish request; uiCallBack ignores responses that carry any other code.
	 */
	private final int requestCode = 17;
	private String sharedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_main_share);
		getCustomActionBar().setTitleText("写说说");

		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			mIsOtherShare = true;// 外部分享
			sharedText = getOtherShareText();
			ActivityMatch activityMatch = mStackManager.searchActivity(LaunchUI.class);
			// With no login session and no LaunchUI on the stack, the original extras plus
			// IS_OPEN_BY_OTHER and START_MORE_KEY 3 go to LaunchUI and this activity finishes
			// before any view is set up.
			if (!mApplication.getOpenfireManager().isLoggedIn() && (activityMatch.getActivity() == null)) {
				Intent intent = new Intent(this, LaunchUI.class);
				Bundle extras = getIntent().getExtras();
				extras.putBoolean("IS_OPEN_BY_OTHER", mIsOtherShare);
				extras.putInt("START_MORE_KEY", 3);
				intent.putExtras(extras);
				startActivity(intent);
				finish();
				return;
			}
		}
		this.application = (PangkerApplication) getApplication();
		// shareText holds the getUserId2 value and is sent as the uid parameter, not as post text.
		this.shareText = application.getUserId2();
		// Captured once here and never reassigned, so publishing uses this position and is refused
		// when it was null.
		this.location = application.getCurrentLocation();

		this.moreButton = (Button) this.findViewById(R.id.iv_more);
		moreButton.setVisibility(View.GONE);
		this.titleText = (TextView) this.findViewById(R.id.mmtitle);
		this.titleText.setText("写说说");

		this.contentEditText = (EmojiconEditText) this.findViewById(R.id.et_detail);
		contentEditText.setOnTouchListener(touchListener);
		
		contentEditText.setText(sharedText);

		this.backButton = (Button) this.findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(clickListener);

		this.emoButton = (Button) this.findViewById(R.id.btn_emov);
		this.emoButton.setOnClickListener(clickListener);

		this.emoView = (EmoView) this.findViewById(R.id.emoview);
		this.emoView.attachEditText(contentEditText, 0);
	}

	/**
	 * Field initializers run before onCreate, so both listeners exist when onCreate attaches them.
	 */
	private View.OnClickListener clickListener = new UploadSpeakClickListener(this);
	private View.OnTouchListener touchListener = new UploadSpeakTouchListener(this);

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setTitle("发布");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isClose = true;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			// Every item other than home, including publish, ends with
			// super.onOptionsItemSelected, whose value is returned; the publish request itself
			// completes later in uiCallBack.
			if (item.getItemId() == R.id.action_commend_type) {
				String result = contentEditText.a().toString();
				if (CommonUtil.isBlank(result)) {
					showToast("请输入分享文字!");
				} else if (!wordFiltered(result, "说说")) {
					if (location == null) {
						showToast("定位失败,不能发表说说");
					} else {
						SupportRequester suppRequester = new SupportRequester(this, this);
						List<Parameter> paramenters = new ArrayList<Parameter>();
						paramenters.add(new Parameter("uid", shareText));
						paramenters.add(new Parameter("nickName", application.getUserInfo().getUserName()));
						paramenters.add(new Parameter("ifshare", String.valueOf(1)));
						paramenters.add(new Parameter("content", result));
						// Coordinates are sent as decimal strings built by concatenation, and a
						// null address is sent as an empty string.
						paramenters.add(new Parameter("ctrlon", location.getLongitude() + ""));
						paramenters.add(new Parameter("ctrlat", location.getLatitude() + ""));
						paramenters.add(new Parameter("poiaddress", location.getAddress() == null ? ""
								: location.getAddress()));

						String loading = getResourcesMessage(R.string.doing_request_server);
						suppRequester.requestWithDialogCode(ServerUrls.getPublishTalkUrl(),
								paramenters, true, loading, requestCode);
					}
				}
			}
			isClose = super.onOptionsItemSelected(item);
		}
		return isClose;
	}

	@Override
	public void onBackPressed() {
		hideSoftInput(contentEditText);
		// A blank value closes at once; otherwise UploadSpeakDialogListener receives the yes/no
		// choice from the confirm dialog.
		if (CommonUtil.isBlank(contentEditText.a().toString())) {
			super.onBackPressed();
		} else {
			NoticeDialog dialog = new NoticeDialog(this);
			dialog.setButtonText("是", "否");
			dialog.showConfirm("提示", "是否取消发表说说？", new UploadSpeakDialogListener(this));
		}
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		if (HttpResponseStatus(response)) {
			// The requestCode parameter shadows the field, so this.requestCode is needed to
			// compare against 17.
			if (requestCode == this.requestCode) {
				BaseResult result = JsonParser.parse(response.toString(), BaseResult.class);
				// errorCode 1 is treated as success: toast, result code 0x12 and finish. errorCode
				// 0 shows the server's message, while a null parse or any other code shows a
				// generic failure toast.
				if (result != null && result.getErrorCode() == 1) {
					showToast("分享成功！");
					setResult(0x12);
					finish();
				} else if (result != null && result.getErrorCode() == 0) {
					showToast(result.getErrorMessage());
				} else {
					showToast("上传说说失败。");
				}
			}
		}
	}

}
