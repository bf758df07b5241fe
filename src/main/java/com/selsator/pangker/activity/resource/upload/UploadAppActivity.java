package com.selsator.pangker.activity.resource.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalAppActivity;
import com.selsator.pangker.entity.LocalAppInfo;
import com.selsator.pangker.input.ToggleColorListener;
import com.selsator.pangker.util.CommonUtil;

/**
 * Upload screen for an app (apk, resource type 14): the apk comes from the "file_path" extra or
 * from the local app picker, is read for its name, size and icon, and is uploaded with the chosen
 * app type, directory and share choice.
 */
public class UploadAppActivity extends UploadActivity {

	LocalAppInfo appInfo;
	String[] typeKeys;
	String[] typeValues;
	String[] policyIntroduce;

	ScrollView scrollView;
	Button submitButton;
	Button changeButton;
	Button clearButton;
	Button typeSelectButton;
	LinearLayout selectLayout;
	LinearLayout dirInfoLayout;
	LinearLayout uploadInfoLayout;
	LinearLayout typeLayout;
	EmojiconEditText fileNameEdit;
	private EmojiconEditText detailEdit;
	TextView typeView;
	private TextView sizeView;
	private ImageView iconView;

	private final View.OnClickListener clickListener = new UploadAppClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_upload_apk);
		initUploadViews();
		typeKeys = getResources().getStringArray(R.array.res_app_type_key);
		typeValues = getResources().getStringArray(R.array.res_app_type_value);
		policyIntroduce = getResources().getStringArray(R.array.user_policy_introduce);
		selectedType = typeValues[0];
		String title = CommonUtil.isBlank(groupId) ? "上传应用资源" : "直播室-上传应用资源";
		getCustomActionBar().setTitle(title);
		((TextView) findViewById(R.id.mmtitle)).setText(title);

		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		submitButton = (Button) findViewById(R.id.iv_more);
		submitButton.setText("上传");
		submitButton.setOnClickListener(clickListener);
		uploadButton = submitButton;
		changeButton = (Button) findViewById(R.id.btn_upload);
		changeButton.setOnClickListener(clickListener);
		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(clickListener);

		iconView = (ImageView) findViewById(R.id.iv_apkicon);
		fileNameEdit = (EmojiconEditText) findViewById(R.id.et_file_name);
		sizeView = (TextView) findViewById(R.id.tv_app_size);
		scrollView = (ScrollView) findViewById(R.id.scrollLayout);
		detailEdit = (EmojiconEditText) findViewById(R.id.et_apk_detail);
		detailEdit.setOnTouchListener(new TouchDisallowInterceptListener(this));

		shareCheckBox = (CheckBox) findViewById(R.id.cb_ifshare);
		shareCheckBox.setChecked(isDefaultShare());
		shareCheckBox.setOnCheckedChangeListener(new ShareCheckChangeListener(this));

		((TextView) findViewById(R.id.tv_label)).setText("应用类别:");
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		typeLayout.setOnClickListener(clickListener);
		typeView = (TextView) findViewById(R.id.tv_type);
		typeView.setHint(typeKeys[0]);
		typeSelectButton = (Button) findViewById(R.id.btn_type_select);
		typeSelectButton.setOnClickListener(clickListener);

		selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
		uploadInfoLayout = (LinearLayout) findViewById(R.id.uploadinfo);
		dirInfoLayout = (LinearLayout) findViewById(R.id.ly_dirinfo);
		selectLayout.setOnClickListener(clickListener);
		uploadInfoLayout.setOnClickListener(clickListener);
		dirInfoLayout.setOnClickListener(clickListener);
		uploadTextView = (TextView) findViewById(R.id.txt_upload);
		uploadTextView.setText("点击选择本地应用文件");
		dirNameView = (TextView) findViewById(R.id.txtDirname);

		groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
		groupNameView = (TextView) findViewById(R.id.txt_groupname);
		if (!CommonUtil.isBlank(groupId)) {
			groupLayout.setVisibility(View.VISIBLE);
			groupNameView.setText(groupName);
		}
		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_item);
		agreementCheckBox.setOnCheckedChangeListener(new ToggleColorListener(submitButton, toggleColor));
		initAgreement();
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		agreementView.setOnClickListener(new ShowWebHelpClickListener(this));

		filePath = getIntent().getStringExtra("file_path");
		if (!CommonUtil.isBlank(filePath))
			new LoadAppInfoTask(this).execute();
		initDirInfo();
	}

	/** The directory: from the intent, else the user's app directory, else asked for. */
	final void initDirInfo() {
		dirInfo = (com.selsator.pangker.entity.DirInfo) getIntent().getSerializableExtra("DirInfo");
		if (dirInfo == null)
			dirInfo = mApplication.getDirInfoByType(14);
		if (dirInfo != null) {
			dirId = dirInfo.getDirId();
			dirNameView.setText(dirInfo.getDirName());
		} else {
			mApplication.getApiManager().addListener(this);
			requestDirInfo();
			dirNameView.setText("请获取目录");
		}
	}

	/** Shows the app read from the apk; null means it could not be read. */
	final void showAppInfo(LocalAppInfo info) {
		if (info == null) {
			showToast(R.string.res_get_file_failed);
			return;
		}
		findViewById(R.id.size_layout).setVisibility(View.VISIBLE);
		String name = CommonUtil.isBlank(info.appName) ? getIntent().getStringExtra("file_name") : info.appName;
		fileNameEdit.setText(name);
		uploadTextView.setText(name);
		sizeView.setText(Formatter.formatFileSize(this, info.size));
		if (info.appIcon != null)
			iconView.setImageDrawable(info.appIcon);
	}

	/** Opens the local app picker; the chosen apk comes back in "file_path". */
	final void onChoiseApp() {
		Intent intent = new Intent(this, ResLocalAppActivity.class);
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
		startActivityForResult(intent, 770);
	}

	final boolean isInputValid() {
		return isAgreementChecked();
	}

	final void checkAndUpload() {
		if (CommonUtil.isBlank(fileNameEdit.a())) {
			showToast("请输入应用名称!");
		} else if (CommonUtil.isBlank(dirId)) {
			showToast("请选择一个目录!");
		} else {
			startUpload(14);
		}
	}

	@Override
	protected final void upload(String path, int annotes) {
		String name = CommonUtil.stripFileChars(fileNameEdit.a().toString());
		addUploadTask(14, detailEdit.a().toString(), shareCheckBox.isChecked() ? "1" : "0", name, "apk", "", 0,
				annotes);
		finish();
	}

	@Override
	protected final void onAddressChanged(String address) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 770 && resultCode == RESULT_OK) {
			filePath = data.getStringExtra("file_path");
			new LoadAppInfoTask(this).execute();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			return new AlertDialog.Builder(this).setSingleChoiceItems(typeKeys, 0, new AppTypeChoiceListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onBackPressed() {
		hideSoftInput(fileNameEdit);
		showCancelDialog(this, "是否取消应用资源上传？");
	}

	@Override
	public void onMessageListener(Message msg) {
		new UploadAppHandler(this).sendMessage(Message.obtain(msg));
	}
}
