/*
 * Collects the last registration details (sex, one identity from the list passed in the intent,
 * and an optional avatar) and posts them to the update-user-info endpoint. initViews maps the
 * identities onto five fixed radio buttons and makes the agreement title in the policy text
 * clickable. One shared listener keeps the sex and defaultIdentity fields in step with what the
 * user selects. The camera pop base class hands the chosen picture to doImageBitmap, which records
 * its path for submitInfo to read and encode. uiCallBack then copies the same sex and identity
 * into the current user, saves it and moves on to StartActivity.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.StartActivity;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UmcIdentityInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.map.LocationCallback;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UserRegisterResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

import org.apache.commons.codec.binary.Base64;

/***
 * 完善个人基本信息页面
 */
public class EgoInfoActivity extends ActionBarCameraPopActivity implements LocationCallback, SupportCallback {

	ImageView headPortrait;

	RadioGroup sexGroup;
	RadioGroup roleGroup;

	Button commitButton;
	private TextView policyText;

	String policyIntroduce[];

	PreferenceStore preferences;
	/**
	 * Set by doImageBitmap; while it is blank, submitInfo sends no usericon parameter.
	 */
	String avatarPath;
	// 头像Bitmap
	private Bitmap avatar;

	private final String tag = "EgoInfoActivity";

	/**
	 * The five role buttons in layout order; position k shows identities.get(k), so at most five
	 * identities are offered.
	 */
	final int radioIds[] = { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 };

	// 默认为男
	int sex = 0;

	/**
	 * Identity whose world id is sent as worldkey; it starts as the one flagged default and then
	 * follows the user's role choice.
	 */
	UmcIdentityInfo defaultIdentity = null;

	/**
	 * Stays -1 when no identity is flagged default, and roleGroup.check(-1) then leaves the role
	 * group with nothing selected.
	 */
	int defaultRadioId = -1;

	List<UmcIdentityInfo> identities = null;

	String userId = "";
	String pkNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ego_info);

		getCustomActionBar().setTitle("完成注册");

		policyIntroduce = getResources().getStringArray(R.array.user_policy_introduce);

		// The list must be present, since initViews reads its size without a check.
		identities = (ArrayList<UmcIdentityInfo>) getIntent().getSerializableExtra("identitys");
		userId = getIntent().getStringExtra("userid");
		pkNo = getIntent().getStringExtra("pkno");
		preferences = new PreferenceStore(this);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	private void initViews() {
		headPortrait = (ImageView) findViewById(R.id.iv_head_portrait);
		headPortrait.setOnClickListener(clickListener);

		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		roleGroup = (RadioGroup) findViewById(R.id.rg_role);
		// i walks the identities in step with radioIds: with three identities, radio0 to radio2
		// get names and radio3 and radio4 are hidden. If several are flagged default, the last one
		// wins.
		int i = 0;
		int size = identities.size();
		for (int rid : radioIds) {
			if (i < size) {
				UmcIdentityInfo identity = identities.get(i);
				RadioButton radioButton = ((RadioButton) findViewById(rid));
				radioButton.setText(identity.getIdentityname());
				if (identity.isIsdefault()) {
					defaultIdentity = identity;
					defaultRadioId = rid;
				}
			} else {
				findViewById(rid).setVisibility(View.GONE);
			}
			i++;
		}
		// Checked before the listeners are attached, so this selection does not go through
		// checkedListener.
		roleGroup.check(defaultRadioId);
		sexGroup.setOnCheckedChangeListener(checkedListener);
		roleGroup.setOnCheckedChangeListener(checkedListener);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(clickListener);

		// A plain URLSpan first marks the range of the agreement title; LinkMovementMethod is what
		// makes spans in the text react to taps.
		policyText = (TextView) findViewById(R.id.tv_policy);
		String simpleString = policyText.getText().toString();
		int policyStart = simpleString.indexOf("《旁客软件许可及服务协议》");
		SpannableString spannableSting = new SpannableString(simpleString);
		URLSpan urlSpan = new URLSpan("");
		spannableSting.setSpan(urlSpan, policyStart, policyStart + "《旁客软件许可及服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		policyText.setText(spannableSting);
		policyText.setMovementMethod(LinkMovementMethod.getInstance());
		// The text is read back from the view, and every URLSpan in it is replaced by a
		// UserPolicySpan over the same range, on a copy with all other spans removed.
		CharSequence charSequence = policyText.getText();
		if (charSequence instanceof Spannable) {
			int end = charSequence.length();
			Spannable spannable = (Spannable) charSequence;
			URLSpan spans[] = spannable.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
			style.clearSpans();

			for (URLSpan span : spans) {
				int start = spannable.getSpanStart(span);
				int endSpan = spannable.getSpanEnd(span);

				UserPolicySpan mySpan = new UserPolicySpan(this);
				style.setSpan(mySpan, start, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			policyText.setText(style);
		}
	}

	/**
	 * 性别与身份选择按钮
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Both groups share this listener, so the branch is chosen by button id: rb_boy and
			// rb_girl set sex to 0 or 1, and any role button replaces defaultIdentity.
			switch (checkedId) {
			case R.id.rb_boy:
				sex = 0;
				break;
			case R.id.rb_girl:
				sex = 1;
				break;
			case R.id.radio0:
			case R.id.radio1:
			case R.id.radio2:
			case R.id.radio3:
			case R.id.radio4:
				defaultIdentity = getIdentityByRadioId(checkedId);
				break;
			default:
				break;
			}
		}
	};

	// 弹出头像选择框
	void showAvatarDialog(String title, ActionItem[] items) {
		showImageDialog(title, items, true);
	}

	// 按单选按钮id取对应身份，找不到时取第一个
	UmcIdentityInfo getIdentityByRadioId(int radioId) {
		// The index falls back to 0 when the id is not one of radioIds.
		int index = 0;
		for (int k = 0; k < radioIds.length; k++) {
			if (radioIds[k] == radioId) {
				index = k;
				break;
			}
		}
		return identities.get(index);
	}

	// 提交个人信息
	void submitInfo() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		SupportRequester requester = new SupportRequester(this, this);
		String imsi = SmsUtil.getSubscriberId2(this);
		String device = Build.MODEL;
		// Any exception while the list is built, such as a failed read of the avatar file, is
		// reported, and the request is still sent with the parameters added so far.
		try {
			parameters.add(new Parameter("uid", userId));
			parameters.add(new Parameter("sex", String.valueOf(sex)));
			parameters.add(new Parameter("worldkey", String.valueOf(defaultIdentity.getWorldInfo().getId())));
			parameters.add(new Parameter("imsi", imsi));
			parameters.add(new Parameter("device", device));
			parameters.add(new Parameter("account", preferences.getString("login_account", "")));
			parameters.add(new Parameter("pkno", pkNo));
			if (!CommonUtil.isBlank(avatarPath)) {
				// The whole avatar file is read into memory and sent as Base64 text.
				byte[] iconBytes = Base64.encodeBase64(FileUtil.toByteArray(new File(avatarPath)));
				parameters.add(new Parameter("usericon", new String(iconBytes)));
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		requester.requestWithDialog(ServerUrls.getUpdateUserInfoUrl(), parameters, true,
				getResourcesMessage(R.string.please_wait));
	}

	@Override
	public void uiCallBack(Object v, int flag) {
		// Success needs errorCode 1 and a user object; errorCode 0 shows the server's own message,
		// and anything else shows the generic failure text.
		if (HttpResponseStatus(v)) {
			UserRegisterResult userRegisterResult = JsonParser.fromJson(v.toString(), UserRegisterResult.class);
			if (userRegisterResult != null && userRegisterResult.errorCode == 1
					&& userRegisterResult.getUserInfo() != null) {
				showToast(userRegisterResult.errorMessage);
				UserInfo currentUser = mApplication.getUserInfo();
				// The local sex and identity are applied rather than values from the response,
				// since they are what submitInfo sent.
				currentUser.setSex(sex);
				currentUser.setWorldKey(String.valueOf(defaultIdentity.getWorldInfo().getId()));
				CommonUtil.saveCertificate(this, currentUser);
				if (null != avatar) {
					// The cached icon for this user is dropped so that the reloaded header shows
					// the new upload.
					removeUserIconCache(userId);
					loadUserIcon(userId, headPortrait);
				}
				// 完成更新
				Intent intent = new Intent(EgoInfoActivity.this, StartActivity.class);
				startActivity(intent);
				// RESULT_OK lets the calling activity know registration finished.
				setResult(RESULT_OK);
				finish();
			} else {
				if (userRegisterResult != null && userRegisterResult.errorCode == 0) {
					showToast(userRegisterResult.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
		}
	}

	private View.OnClickListener clickListener = new EgoInfoClickListener(this);

	@Override
	public final void onLocated(Location location, int locType) {
	}

	@Override
	public void doImageBitmap(String imagePath) {
		avatarPath = imagePath;
		int avatarSide = getResourceDimen(R.dimen.avatar_side_length);
		// The side length from resources is passed together with its square; a side of 96 gives
		// 9216 as the third argument.
		avatar = ImageUtil.decodeFileScaled(imagePath, avatarSide, avatarSide * avatarSide);
		headPortrait.setImageBitmap(avatar);
	}
}
