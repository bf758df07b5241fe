/*
 * Collects one or more pictures plus a description, type, directory, location and share flag, then
 * queues an upload task and records each picture path locally. onCreate wires views to listener
 * objects that call back into package-visible fields and methods, and initImageSource seeds the
 * picture list from a shared image, an intent path or the camera before loadDirectory picks the
 * target directory. Later picks from the camera, gallery or picker activities append to
 * selectedPaths and post message 1 to the handler. The upload menu item joins the grid's paths
 * with ";" and hands them to upload, which checks directory, description length and word filter
 * before queuing.
 */
package com.selsator.pangker.activity.resource.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.ActivityMatch;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.activity.LaunchUI;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgLoactionActivity;
import com.selsator.pangker.activity.gallery.ImageFileActivity;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.input.CharCounterWatcher;
import com.selsator.pangker.input.EmojiLengthFilter;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadPicActivity extends UploadActivity {

	private ImageView userIcon;// 用户头像
	private ImageView photoImage;// 所选照片
	Button clearButton;
	EmojiconEditText nameEditText;
	private TextView nameCountText;
	private TextView dateTimeText;
	ScrollView scrollView;
	private TextView detailCountText;
	EmojiconEditText detailEditText;
	LinearLayout typeLayout;
	Button typeButton;
	TextView typeText;
	LinearLayout dirLayout;
	LinearLayout dirLayoutInfo;

	private TextView locationText;
	LinearLayout locationInfo;
	LinearLayout locationLayout;

	// 照片类型集合
	String[] picTypes;
	// 照片类型对应的值集合
	String[] picValues;

	String[] policyIntroduces;

	/**
	 * True when the activity was opened only to take a photo: with no initial path the camera
	 * starts at once, and a blank photo result then closes the activity.
	 */
	private boolean callCameraFlag = false;
	public static String onlyCameraKey = "ONLY_CAMERA_KEY";

	private TableLayout picTable;
	private String otherShareText;
	/**
	 * Paths shown in the picture grid; each pick appends here, while the gallery result on request
	 * code 2 replaces the whole list.
	 */
	List<String> selectedPaths = new ArrayList<String>();
	UploadPicGrid picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hasOpenCamera is read back before initImageSource checks it, so a recreated activity
		// does not start the camera a second time.
		if (savedInstanceState != null) {
			hasOpenCamera = savedInstanceState.getBoolean(this.hasOpenCameraKey, false);
			onRestoreInstanceState(savedInstanceState);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.pic_upload);
		// A picture sent from another app arrives as ACTION_SEND; its image path and text prefill
		// the form. With no login session and no LaunchUI on the stack, the original extras plus
		// IS_OPEN_BY_OTHER and START_MORE_KEY 2 go to LaunchUI and this activity finishes before
		// any view is set up.
		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			mIsOtherShare = true;// 外部分享

			filePath = getOtherShareImagePath();
			otherShareText = getOtherShareText();

			ActivityMatch activityMatch = mStackManager.searchActivity(LaunchUI.class);
			if (!mApplication.getOpenfireManager().isLoggedIn() && (activityMatch.getActivity() == null)) {
				Intent intent = new Intent(this, LaunchUI.class);
				Bundle extras = getIntent().getExtras();
				extras.putBoolean("IS_OPEN_BY_OTHER", mIsOtherShare);
				extras.putInt("START_MORE_KEY", 2);
				intent.putExtras(extras);
				startActivity(intent);
				finish();
				return;
			}
		}
		initUploadViews();

		picTypes = getResources().getStringArray(R.array.res_pic_type);
		picValues = getResources().getStringArray(R.array.res_pic_value);

		policyIntroduces = getResources().getStringArray(R.array.user_policy_introduce);

		// The first value is the default so it matches the type dialog, which preselects index 0
		// of the parallel picTypes array.
		selectedType = picValues[0];
		// Overwrites any value read back from saved state above, so within onCreate the intent
		// extra alone decides whether the camera starts.
		callCameraFlag = getIntent().getBooleanExtra(onlyCameraKey, false);

		longitude = mApplication.getCurrentLocation().getLongitude();// 当前经度。
		latitude = mApplication.getCurrentLocation().getLatitude();// 当前纬度。

		userIcon = (ImageView) findViewById(R.id.usericon);

		loadUserIcon(userId, userIcon);

		photoImage = (ImageView) findViewById(R.id.res_iv_photo);
		photoImage.setOnClickListener(clickListener);

		getCustomActionBar().setTitleRes(R.string.res_upload_photo_title);

		nameEditText = (EmojiconEditText) findViewById(R.id.et_file_name);
		nameCountText = (TextView) findViewById(R.id.txt_name_count);
		nameEditText.addTextChangedListener(new CharCounterWatcher(nameCountText, nameEditText));

		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(clickListener);

		locationText = (TextView) findViewById(R.id.tv_pic_location);
		if (!CommonUtil.isBlank(this.address))
			locationText.setText(this.address);

		dateTimeText = (TextView) findViewById(R.id.TextViewPicDateTime);

		scrollView = (ScrollView) findViewById(R.id.mScrollViewET);
		detailCountText = (TextView) findViewById(R.id.tv_detail_count);
		detailEditText = (EmojiconEditText) findViewById(R.id.et_photo_detail);
		detailEditText.setText(otherShareText);

		detailEditText.setOnTouchListener(new UploadPicListTouchListener(this));
		
		//设置最大只能输入140个汉字
		detailEditText.setFilters(new InputFilter[] { new EmojiLengthFilter(336,
				this) });

		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		typeLayout.setOnClickListener(clickListener);

		typeText = (TextView) findViewById(R.id.tv_type);
		typeButton = (Button) findViewById(R.id.btn_type_select);
		typeButton.setOnClickListener(clickListener);

		shareCheckBox = (CheckBox) findViewById(R.id.cb_ifshare);
		// Starts from isDefaultShare; upload later turns the checked state into the string "1" or
		// "0".
		shareCheckBox.setChecked(isDefaultShare());
		shareCheckBox.setOnCheckedChangeListener(new UploadPicCheckedListener(this));

		dirNameView = (TextView) findViewById(R.id.txtDirname);
		dirLayout = (LinearLayout) findViewById(R.id.dir_layout);
		dirLayoutInfo = (LinearLayout) findViewById(R.id.dir_layout_info);
		dirLayout.setOnClickListener(clickListener);
		dirLayoutInfo.setOnClickListener(clickListener);
		
		locationInfo = (LinearLayout) findViewById(R.id.location_info);
		locationInfo.setOnClickListener(clickListener);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		locationLayout.setOnClickListener(clickListener);

		groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
		groupNameView = (TextView) findViewById(R.id.txt_groupname);

		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_item);
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		agreementView.setOnClickListener(new UploadPicHelpClickListener(this));

		this.picTable = (TableLayout) findViewById(R.id.table_pic_multi);
		this.picAdapter = new UploadPicGrid(this, this.picTable);
		// A filePath already set, as by the shared-image branch, is kept by passing true;
		// otherwise the file_path extra is read.
		if (CommonUtil.isBlank(filePath)) {
			initImageSource(false);
		} else {
			initImageSource(true);
		}
	}

	/**
	 * With isRestored false the path comes from the file_path extra, and a non-null path becomes
	 * the single first grid entry. With no path the grid starts empty and the camera starts, with
	 * needCutZoom cleared, only in camera-only mode when it has not been opened yet. loadDirectory
	 * runs in every case.
	 */
	private void initImageSource(boolean isRestored) {
		if (!CommonUtil.isBlank(groupId)) {
			groupLayout.setVisibility(View.VISIBLE);
			groupNameView.setText(groupName);
		}

		if (!isRestored) {
			filePath = getIntent().getStringExtra("file_path");
		}

		if (filePath != null) {
			selectedPaths.add(filePath);
			picAdapter.setPaths(selectedPaths);
		} else {
			picAdapter.setPaths(selectedPaths);
			if (!hasOpenCamera && callCameraFlag) {
				needCutZoom = false;
				startCamera();
			}
		}
		loadDirectory();
	}

	final void loadDirectory() {
		// Picks the target directory in order: a DirInfo extra, then the application's entry for
		// type 12, then an asynchronous request after registering this activity as an API
		// listener. In the third case dirId is left as it was, and upload rejects a blank dirId
		// with a toast. The label uses getDirName for the extra but getDirNames for the
		// application entry, with a placeholder when neither exists.
		dirInfo = (DirInfo) getIntent().getSerializableExtra("DirInfo");
		if (dirInfo != null) {
			dirNameView.setText(dirInfo.getDirName());
			dirId = dirInfo.getDirId();
		} else {
			dirInfo = mApplication.getDirInfoByType(12);
			if (dirInfo != null) {
				dirId = dirInfo.getDirId();
			} else {
				mApplication.getApiManager().addListener(this);
				requestDirInfo();
			}
			String value = dirInfo != null ? dirInfo.getDirNames() : "请获取目录";
			dirNameView.setText(value);
		}
	}

	// 打开图片浏览，从指定序号开始显示已选图片
	void showPictureBrowser(int index) {
		ArrayList<PictureViewInfo> infos = new ArrayList<PictureViewInfo>();
		// Names are the 1-based position over the total, so three paths give 1/3, 2/3 and 3/3;
		// index is passed unchanged as the starting picture.
		for (int i = 0; i < picAdapter.getPaths().size(); i++) {
			String path = picAdapter.getPaths().get(i);
			PictureViewInfo info = new PictureViewInfo();
			info.setPicPath(path);
			info.setPicName((i + 1) + "/" + picAdapter.getPaths().size());
			infos.add(info);
		}
		Intent intent = new Intent(this, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", infos);
		intent.putExtra("index", index);
		startActivity(intent);
	}

	// 打开位置选择界面
	void openLocationSelect() {
		Intent intent = new Intent();
		intent.setClass(this, MsgLoactionActivity.class);
		intent.putExtra("msg_type", 1);
		startActivityForResult(intent, 257);
	}

	// 手动编辑位置
	void showLocationEditDialog() {
		// Built once and then reused; each call reopens it prefilled with the current address and
		// reports the edit through UploadPicInputListener.
		if (locationDialog == null) {
			locationDialog = new InputDialog(this);
			locationDialog.setTitleText("编辑位置");
		}
		locationDialog.showWithHint(address, "请输入一个位置", 50, new UploadPicInputListener(this));
	}

	// 选择图片来源：拍照或相册
	void showPhotoSourceDialog() {
		ActionSheetDialog.show(this, null, new String[] { "拍照", "从手机照片选择" }, null,
				new UploadPicDialogListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setTitle("上传");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the upload and home items even when the upload is refused; other items
		// take the superclass result.
		boolean isClose = true;
		if (item.getItemId() == R.id.action_commend_type) {
			if (isAgreementChecked()) {
				// The trimmed value of detailEditText.a() must be non-blank, so whitespace alone
				// is rejected.
				if (CommonUtil.isBlank(detailEditText.a().toString().trim())) {
					showToast(R.string.res_photo_drtail);
				} else {
					// Paths are joined with ";", so [a.jpg, b.jpg] becomes a.jpg;b.jpg, which
					// upload splits again. An empty list yields an empty string and a null list
					// leaves filePath null; both end in the failure toast.
					filePath = null;
					if (picAdapter.getPaths() != null) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < picAdapter.getPaths().size(); i++) {
							String path = picAdapter.getPaths().get(i);
							if (i == 0) {
								sb.append(path);
							} else {
								sb.append(";").append(path);
							}
						}
						filePath = sb.toString();

					}
					if (!CommonUtil.isBlank(filePath)) {
						upload(filePath, 0);
					} else {
						showToast(R.string.res_get_photo_fail);
					}
				}
			}
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			isClose = super.onOptionsItemSelected(item);
		}
		return isClose;
	}

	@Override
	public void onBackPressed() {
		hideSoftInput(nameEditText);
		showCancelDialog(this, "是否取消图片资源上传？");
	}

	/**
	 * Field initializers run before onCreate, so these listeners already exist when onCreate
	 * attaches them even though they are declared further down.
	 */
	private Handler handler = new UploadPicMessageHandler(this);
	private View.OnClickListener clickListener = new UploadPicClickListener(this);

	@Override
	public void doImageBitmap(String path) {
		// In camera-only mode a blank result closes the activity instead of adding a picture.
		// Otherwise the file must exist before it joins selectedPaths, and message 1 is posted so
		// the handler processes it later on its looper.
		if (callCameraFlag && CommonUtil.isBlank(path)) {
			hideSoftInput(nameEditText);
			this.finish();
		} else {
			filePath = path;
			if (!FileUtil.exists(filePath)) {
				showToast(R.string.out_sdkard);
			} else {
				selectedPaths.add(filePath);
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onMessageListener(Message msg) {
		// Each message gets a new UploadPicHandler, and Message.obtain(msg) queues a copy rather
		// than the caller's own message instance.
		UploadPicHandler uploadPicHandler = new UploadPicHandler(this);
		uploadPicHandler.sendMessage(Message.obtain(msg));

	}

	@Override
	protected final void onAddressChanged(String pointAddress) {
		this.address = pointAddress;
		// locationText stays null until onCreate looks it up; the address is stored either way,
		// and onCreate shows a non-blank stored address once the view exists.
		if (this.locationText != null)
			this.locationText.setText(this.address);

	}

	@Override
	protected final void upload(String result, int annotes) {
		// A directory is mandatory; without a dirId nothing is queued and the form stays open.
		if (CommonUtil.isBlank(dirId)) {
			showToast("请选择一个目录!");
			return;
		}
		this.filePath = result;
		this.resultText = "";
		String description = detailEditText.a().toString();
		// The detail counter's text is parsed as an integer, and a negative value stops the upload
		// with the too-long message.
		if (Integer.parseInt(detailCountText.getText().toString()) < 0) {
			showToast("资源描述内容过长，最多140个汉字！");
			return;
		}
		// A true result from wordFiltered also stops the upload before anything is queued.
		if (wordFiltered(description, "图片描述"))
			return;
		
		String ifshare = "0";
		if (this.shareCheckBox.isChecked())
			ifshare = "1";
		try {
			// The task is queued first; afterwards each ";"-separated path gets its own local
			// DirInfo record with deal 5, isfile 1, resType 12 and remark 0, named after
			// nameEditText.a().
			addUploadTask(12, description, ifshare, "", "", null, 0, this.address, annotes);
			DirInfoDao dirDao = new DirDaoImpl(this);
			String[] selectPaths = filePath.split(";");
			for (String selPath : selectPaths) {
				DirInfo localInfo = new DirInfo();
				localInfo.setPath(selPath);
				localInfo.setDeal(5);
				localInfo.setUid(this.userId);
				localInfo.setIsfile(1);
				localInfo.setDirName(this.nameEditText.a());
				localInfo.setResType(12);

				localInfo.setRemark(0);
				// When updateDirs returns false for this user, path and type, deleteDir is called
				// with the freshly built record.
				if (!dirDao.updateDirs(userId, localInfo.getPath(), localInfo.getResType()))
					dirDao.deleteDir(localInfo);
			}

			// The activity closes only after every record is handled; an exception from queuing or
			// the DAO is reported to CrashHandler, a toast is shown and the form stays open.
			hideSoftInput(this.nameEditText);
			finish();
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
			showToast(R.string.to_server_fail);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so onRestoreInstanceState, which onCreate also calls directly, can read the
		// camera-only mode back.
		outState.putBoolean("CALL_CAMERA_KEY", callCameraFlag);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		callCameraFlag = savedInstanceState.getBoolean("CALL_CAMERA_KEY", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three checks are independent rather than else-if, and each expects data to be
		// non-null on success. Request 257 comes from openLocationSelect and replaces coordinates,
		// address and the label together.
		if (requestCode == 257
				&& resultCode == RESULT_OK) {
			Location sourceLocation = (Location) data.getSerializableExtra("Location");
			longitude = sourceLocation.getLongitude();
			latitude = sourceLocation.getLatitude();
			address = sourceLocation.getAddress();
			locationText.setText(address);
		}
		// Requests 12 and 770 each return one path in file_path, which is appended only when
		// non-blank.
		if ((requestCode == 12 || requestCode == 770)
				&& resultCode == RESULT_OK) {
			String tokenPath = data.getStringExtra("file_path");
			if (!CommonUtil.isBlank(tokenPath)) {
				selectedPaths.add(tokenPath);
				handler.sendEmptyMessage(1);
			}
		}
		// Request 2 with result code 1 assigns ImageFileActivity's static list itself, not a copy,
		// so later additions here also change that list.
		if (requestCode == 2 && resultCode == 1) {
			selectedPaths = ImageFileActivity.selectedPaths;
			handler.sendEmptyMessage(1);
		}
	}

	// 将对话框的代码写在onCreateDialog的回调中
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(UploadPicActivity.this);
		switch (id) {
		// Id 1 lists picTypes with index 0 preselected to match the default selectedType; the
		// choice goes to UploadPicTypeDialogListener. A dialog shown with showDialog is created
		// once per id and then reused.
		case 1:
			builder.setSingleChoiceItems(picTypes, 0, singleChoiceListener);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	DialogInterface.OnClickListener singleChoiceListener = new UploadPicTypeDialogListener(this);
	InputDialog locationDialog;

	View.OnTouchListener touchListener = new UploadPicTouchListener(this);


	/** 本机图片由图片加载器显示 */
	final void loadFileImage(String path, ImageView view) {
		// ImageUtil turns the local path into a file URI before it is passed to the image loader.
		getImageLoader().displayImage(ImageUtil.toFileUri(path), view);
	}
}
