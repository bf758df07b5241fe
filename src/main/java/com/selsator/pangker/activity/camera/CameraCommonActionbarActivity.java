/*
 * Base activity that obtains a picture from the camera, the system gallery or an in-app local
 * picture list, optionally routes it through a crop screen, and then notifies the subclass through
 * the argument-less onPhotoSelected. Each source starts an activity for result under its own
 * request code, and onActivityResult dispatches on it. Camera, gallery and album results all pass
 * through onPhotoReady, which either launches cropping or notifies at once. The application object
 * is fetched in onCreate, so the start methods need onCreate to have run first.
 */
package com.selsator.pangker.activity.camera;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.gallery.PictureCropAcitvity;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalPicActivity;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;

/**
 * 提供拍照、相册选择的功能，并对相片进行裁剪
 * 
 */
public abstract class CameraCommonActionbarActivity extends ActionBarPopActivity {

	/**
	 * Cast from getApplication, so the app's Application class must be PangkerApplication.
	 */
	protected PangkerApplication pangkerApplication;

	private final String imageMimeType = "image/*";// 可选类型的图片
	/**
	 * Bound to the looper of the thread that creates the activity.
	 */
	protected Handler handler = new Handler();
	/**
	 * These four codes must stay distinct; onActivityResult separates the flows only by them.
	 */
	private final int requestCodeCamera = 0;
	private final int requestCodePick = 1;
	private final int requestCodeAlbum = 2;
	private final int requestCodeCrop = 3;

	/**
	 * Read when a camera, gallery or album result arrives; in this class it changes only on
	 * restore.
	 */
	protected boolean needCutZoom = false;// 是否需要裁剪
	/**
	 * Crop ratio sent with each crop request, 1:1 (square) by default.
	 */
	private int aspectX = 1;
	private int aspectY = 1;
	private boolean widthFull = false;// 是否需要按照最大的width进行裁剪
	private boolean canChange = true;// 是否能够自由缩放改变头像的大小

	protected ActionItem[] cameraOptions = new ActionItem[] { new ActionItem(1, "拍照"),
			new ActionItem(2, "本地相册") };
	protected ActionItem[] albumOptions = new ActionItem[] { new ActionItem(2, "本地相册"),
			new ActionItem(3, "手机收藏图片") };
	protected ActionItem[] allOptions = new ActionItem[] { new ActionItem(1, "拍照"), new ActionItem(2, "本地相册"),
			new ActionItem(3, "手机收藏图片") };

	TextTableDialog menuDialog;

	DialogClickListener optionListener = new CameraCommonBarListener(this);

	private Uri photoUri = null;// 照相后文件的路径

	private File photoFile = null;// 照相后文件

	ActionItem[] backgroundOptions = new ActionItem[] { new ActionItem(1, "拍照"), new ActionItem(2, "相册获取"),
			new ActionItem(3, "还原默认背景") };

	public TextTableDialog pickerDialog;

	DialogClickListener dialogListener = new CameraCommonBarSheetListener(this);

	/**
	 * 从手机收藏的本地图片中选择
	 */
	static void pickLocalPicture(CameraCommonActionbarActivity activity) {
		// With no writable SD card only a toast is shown; otherwise the choice comes back as the
		// file_path extra under requestCodeAlbum.
		if (!activity.pangkerApplication.isSdCardWritable()) {
			activity.showToast("SD卡不存在,不能使用该功能");
			return;
		}
		activity.resetPhotoState();
		Intent intent = new Intent();
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
		intent.setClass(activity, ResLocalPicActivity.class);
		activity.startActivityForResult(intent, activity.requestCodeAlbum);
	}

	/**
	 * Clears the earlier file and URI before a new pick so a new result never mixes with them;
	 * photoPath keeps its old value until a result overwrites it.
	 */
	final void resetPhotoState() {
		this.cutImageName = null;
		this.cutImageName = null;
		this.photoFile = null;
		this.photoUri = null;
	}

	/**
	 * 相册获取图片
	 */
	protected final void startGalleryPick() {
		if (!pangkerApplication.isSdCardWritable()) {
			showToast("SD卡不存在,不能使用该功能");
			return;
		}
		resetPhotoState();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
		startActivityForResult(intent, requestCodePick);
	}

	/**
	 * 该方法负责拍照后的统一处理，不管通过相册还是拍照所得，该方法对图片进行统一的裁剪操作
	 */
	private void onPhotoReady() {
		// Both branches depend on fields set by the caller: photoUri for cropping, photoFile
		// otherwise. A crop reports back later under requestCodeCrop.
		if (needCutZoom) {
			// 进行图片的裁剪
			doCropPhoto(photoUri);
		} else {
			photoFile.getAbsolutePath();
			onPhotoSelected();
		}
	}

	private String cutImageName;// 裁剪后的图片名称
	private String photoPath;// 相册中，图片条目对应的相片路径,拍照后也为该路径

	public abstract void onPhotoSelected();

	/**
	 * 功能：启动相机拍照获取图片
	 */
	protected final void startCamera() {
		if (!pangkerApplication.isSdCardWritable()) {
			showToast("SD卡不存在,不能使用该功能");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(AppConstants.imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The timestamped name gives each capture a new file under imageDir, which is created
		// first if missing.
		cutImageName = "CUT_IMG_" + CommonUtil.getCompactTimestamp() + ".jpg";
		photoPath = AppConstants.imageDir + "/" + cutImageName;
		photoFile = new File(photoPath);
		photoUri = Uri.fromFile(photoFile);
		// The camera writes to this URI, so the result handler uses the stored photoFile and
		// photoUri rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, requestCodeCamera);
	}

	@Override
	public String getPhotoPath(Uri uri) {
		String img_path = null;
		// Takes the DATA column of the first row; a null cursor or any exception leaves null, and
		// the exception is reported to CrashHandler.
		Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				img_path = cursor.getString(column_index);
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}
		return img_path;
	}

	/**
	 * SharedPreferences工具类的引用
	 */
	private PreferenceStore sharedPrefsUtil;

	@Override
	public PreferenceStore getSharedPreferencesUtil() {
		if (sharedPrefsUtil == null)
			sharedPrefsUtil = new PreferenceStore(this);
		return sharedPrefsUtil;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {

			if (requestCode == requestCodeCamera)// 如果是照相操作
			{
				onPhotoReady();
			} else if (requestCode == requestCodePick) {
				if (data != null) {
					Uri uri = data.getData();
					photoUri = uri;
					photoPath = getPhotoPath(uri);
					// A gallery item without a DATA path is dropped; no callback reaches the
					// subclass.
					if (photoPath != null) {
						photoFile = new File(photoPath);
						onPhotoReady();
					}
				}
			}
			// 如果是裁剪
			else if (requestCode == requestCodeCrop) {
				if (data != null) {
					// A blank crop output asks the user to choose again; otherwise the path stays
					// in photoPath and the subclass is notified.
					photoPath = data.getStringExtra("CROP_IMAGE_PATH");
					if (CommonUtil.isBlank(photoPath)) {
						showToast("请重新选择一张图片!");
					} else {
						String path = photoPath;
						onPhotoSelected();
					}
				}
			}
			// 是否获得手机收藏的本地图片
			else if (requestCode == requestCodeAlbum) {
				if (data != null) {
					// The album list returns a file path directly, which is turned into a file URI
					// so it can be cropped like the other sources.
					photoPath = data.getStringExtra("file_path");
					String path = photoPath;
					if (photoPath != null) {
						photoFile = new File(photoPath);
						photoUri = Uri.fromFile(photoFile);
						onPhotoReady();
					}
				}
			}

		}
	}

	/**
	 * 功能：进行图片的裁剪
	 * 
	 * @param uri
	 *            需要传递进行裁剪的图片的Uri
	 * 
	 */
	private void doCropPhoto(Uri uri) {
		Uri cameraUri = uri;
		Intent intent = new Intent(this, PictureCropAcitvity.class);
		intent.setData(cameraUri);
		// The crop screen's result returns under requestCodeCrop.
		intent.putExtra("CROP_IMAGE_W_SIDELENGTH_FULL", widthFull);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("CROP_IMAGE_SIDELENGTH_CHANGED", canChange);
		startActivityForResult(intent, requestCodeCrop);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any start method, since each checks the SD card through this reference.
		pangkerApplication = (PangkerApplication) getApplication();

	}

	/**
	 * 以下常量，用于内存不足情况下，传递、缓存数据
	 * 
	 */

	private String needCutZoomKey = "mNeedCutZoomKey";// 是否需要剪切
	private String photoNameKey = "mCurrentPhotoNameKey";// 剪切后图片的名称
	private String widthFullKey = "mWidthFullKey";// 是否使用最大的边定义宽高
	private String canChangeKey = "mCanChangeKey";// 是否可以改变图片的大小
	private String aspectXKey = "mAspectXKey";// 剪切长宽的x比例值
	private String aspectYKey = "mAspectYKey";// 剪切长宽的y比例值

	/**
	 * 当Activity不在前台，而系统内存又不足的时候Activity可能被系统殺掉。这里保存必要的值，在Activity重建的时候恢复它
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same keys that onSaveInstanceState writes; photoFile and photoUri are
		// rebuilt from the restored photo path.
		super.onRestoreInstanceState(savedInstanceState);
		// A bundle lacking these entries gives false flags and a 0 ratio rather than the 1:1
		// defaults.
		needCutZoom = savedInstanceState.getBoolean(needCutZoomKey);
		widthFull = savedInstanceState.getBoolean(widthFullKey);
		canChange = savedInstanceState.getBoolean(canChangeKey);
		aspectX = savedInstanceState.getInt(aspectXKey);
		aspectY = savedInstanceState.getInt(aspectYKey);
		cutImageName = savedInstanceState.getString(photoNameKey);
		photoPath = savedInstanceState.getString(photoPathKey);
		// With no saved path, photoFile and photoUri are left unchanged.
		if (photoPath != null) {
			photoFile = new File(photoPath);
			photoUri = Uri.fromFile(photoFile);
		}
	}

	private String photoPathKey;// 相片路径

	/**
	 * Activity在停止前保存必要的值，以便Activity被殺掉后恢复
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only settings and the path are stored; the file and URI are derived again on restore.
		outState.putBoolean(needCutZoomKey, needCutZoom);
		outState.putBoolean(widthFullKey, widthFull);
		outState.putBoolean(canChangeKey, canChange);
		outState.putInt(aspectXKey, aspectX);
		outState.putInt(aspectYKey, aspectY);
		outState.putString(photoNameKey, cutImageName);
		outState.putString(photoPathKey, photoPath);

	}
}
