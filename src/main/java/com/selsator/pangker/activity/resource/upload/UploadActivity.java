package com.selsator.pangker.activity.resource.upload;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.activity.resource.DirListActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.dao.SqliteUploadJobDao;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.input.CheckedCallback;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the resource upload screens (pictures, music, documents, apps): the shared views
 * (share box, terms box, directory, group), the directory choice, and the upload itself, which is
 * saved as an upload job and handed to PangkerService ("INTENT_UPLOAD") to send.
 */
public abstract class UploadActivity extends ActionBarCameraPopActivity implements MessageListener {

	String userId;
	String filePath;
	/** The sub type of the resource (picture, music or document kind), sent as "type". */
	String selectedType;
	String address;
	double longitude;
	double latitude;
	String resultText;

	DirInfo dirInfo;
	String dirId;
	String groupId;
	String groupName;

	CheckBox shareCheckBox;
	CheckBox agreementCheckBox;
	TextView agreementView;
	TextView dirNameView;
	TextView groupNameView;
	TextView uploadTextView;
	LinearLayout groupLayout;
	LinearLayout uploadLayout;
	Button uploadButton;

	PangkerDialog dialog;
	NoticeDialog cancelDialog;
	PreferenceStore keyValueStore;
	/** The user said to remember the agreement to the terms. */
	boolean termsAgreed;

	CheckedCallback shareOptionListener = new ShareOptionListener(this);
	CheckedCallback toggleColor = new TermsAgreeListener(this);

	/** Does the upload of the chosen file(s); annotes is handed on to addUploadTask. */
	protected abstract void upload(String filePath, int annotes);

	/** Screens without pictures take none from the camera. */
	@Override
	public void doImageBitmap(String imagePath) {
	}

	/** The address of the upload has changed. */
	protected abstract void onAddressChanged(String address);

	/**
	 * Reads what every upload screen starts from: the user, the group (from the intent) and the
	 * remembered choices.
	 */
	final void initUploadViews() {
		userId = mApplication.getUserId2();
		keyValueStore = new PreferenceStore(this);
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		termsAgreed = keyValueStore.getBoolean("IS_AGREEDMENT_CHECKED_KEY" + userId, false);
		if (mApplication.getCurrentLocation() != null) {
			longitude = mApplication.getCurrentLocation().getLongitude();
			latitude = mApplication.getCurrentLocation().getLatitude();
			address = mApplication.getCurrentLocation().getAddress();
		}
	}

	/** Share by default unless the user chose and remembered otherwise. */
	final boolean isDefaultShare() {
		return keyValueStore.getBoolean("IS_UPLOAD_RES_SHARE_KEY" + userId, true);
	}

	/** The terms box starts checked when the user agreed and asked to remember it. */
	final void initAgreement() {
		agreementCheckBox.setChecked(termsAgreed);
	}

	final boolean isAgreementChecked() {
		if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
			showToast("请先同意使用条款和隐私政策!");
			return false;
		}
		return true;
	}

	/** Asks the service to load the user's resource directories; the answer comes to onMessageListener. */
	final void requestDirInfo() {
		Intent intent = new Intent(this, PangkerService.class);
		intent.putExtra("SERVICE_INTENT", "INTENT_RES_INIT");
		startService(intent);
	}

	/** Lets the user pick one of his directories of the resource type (DirListActivity); the answer comes to onActivityResult. */
	final void selectDirectory(int type) {
		Intent intent = new Intent(this, DirListActivity.class);
		intent.putExtra(DirListActivity.DIRTYPE_KEY, type);
		startActivityForResult(intent, AppConstants.DIR_MOE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AppConstants.DIR_MOE && resultCode == RESULT_OK) {
			dirInfo = (DirInfo) data.getSerializableExtra("DirInfo");
			dirId = dirInfo.getDirId();
			dirNameView.setText(dirInfo.getDirName());
		}
	}

	final void startUpload(int type) {
		upload(filePath, 0);
	}

	/** Asks before leaving the screen; yes closes the target. */
	final void showCancelDialog(Activity target, String message) {
		if (cancelDialog == null)
			cancelDialog = new NoticeDialog(this);
		cancelDialog.showConfirm("温馨提示", message, new FinishOnConfirmListener(this, target));
	}

	final void addUploadTask(int type, String desc, String ifShare, String name, String format, String author,
			int musicId, int annotes) {
		addUploadTask(type, desc, ifShare, name, format, author, musicId, address, annotes);
	}

	/**
	 * Saves the upload as a job of the user (status 10, ready) and hands it to the service, which
	 * checks the network and sends it. For pictures (type 12) filePath holds the paths joined by
	 * ";".
	 */
	final void addUploadTask(int type, String desc, String ifShare, String name, String format, String author,
			int musicId, String upPoi, int annotes) {
		UploadJob job = new UploadJob();
		job.setUserId(userId);
		job.setResType(type);
		job.setSubResType(selectedType);
		job.setDesc(desc);
		job.setIfShare(ifShare);
		job.setFilePath(filePath);
		String firstPath = filePath.split(UploadJob.FILEPATH_SPLIT)[0];
		job.setResName(CommonUtil.isBlank(name) ? new File(firstPath).getName() : name);
		job.setFileFormat(CommonUtil.isBlank(format) || format.contains("/") ? FileUtil.getFileFormat(firstPath) : format);
		job.setAuthor(author);
		job.setMusicId(musicId);
		job.setDirId(dirId);
		job.setGroupId(groupId);
		job.setUpPoi(upPoi);
		job.setRealPoi(address);
		job.setCtrlat(String.valueOf(latitude));
		job.setCtrlon(String.valueOf(longitude));
		job.setFileSize((int) new File(firstPath).length());
		job.setMd5Value(md5Of(firstPath));
		job.setUpTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		job.setStatus(UploadJob.UPLOAD_INITOK);
		long id = new SqliteUploadJobDao(this).insertJob(job);
		if (id <= 0) {
			showToast("上传任务添加失败!");
			return;
		}
		job.setId((int) id);
		mApplication.getResourceDownloader().addOrUpdateJob(job);
		Intent intent = new Intent(this, PangkerService.class);
		intent.putExtra("SERVICE_INTENT", "INTENT_UPLOAD");
		intent.putExtra(UploadJob.UPLOAD_JOB_ID, job.getId());
		startService(intent);
	}

	private static String md5Of(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, UploadActivity.class);
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}
}
