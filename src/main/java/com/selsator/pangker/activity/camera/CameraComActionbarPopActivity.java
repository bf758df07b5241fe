/*
 * Base activity that gets a picture from the camera, the system gallery or an in-app local picture
 * list, optionally sends it through a crop screen, and hands the final path to the subclass
 * through onPhotoPathReady. Each source is started for result under its own request code, and
 * onActivityResult dispatches on that code. Camera and gallery results pass through onRefresh,
 * which either launches cropping or reports the path directly, while album results are reported as
 * returned. Crop settings and photo fields are saved and restored across activity recreation.
 */
package com.selsator.pangker.activity.camera;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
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
public abstract class CameraComActionbarPopActivity extends ActionBarPopActivity {

	private final String imageMimeType = "image/*";// 可选类型的图片
	/**
	 * Request codes 0 to 3 must stay distinct, because onActivityResult tells the four flows apart
	 * only by this value.
	 */
	private final int requestCodeCamera = 0;
	private final int requestCodePick = 1;
	private final int requestCodeAlbum = 2;
	private final int requestCodeCrop = 3;

	/**
	 * Checked only when a camera or gallery result arrives, not when the source is chosen.
	 */
	protected boolean needCutZoom = false;// 是否需要裁剪
	/**
	 * Crop ratio sent with each crop request; the 1:1 default asks for a square.
	 */
	private int aspectX = 1;
	private int aspectY = 1;
	private boolean widthFull = false;// 是否需要按照最大的width进行裁剪
	private boolean canChange = true;// 是否能够自由缩放改变头像的大小

	protected boolean hasOpenCamera;

	protected ActionItem[] cameraOptions = new ActionItem[] { new ActionItem(1, "拍照"),
			new ActionItem(2, "本地相册") };
	protected ActionItem[] albumOptions = new ActionItem[] { new ActionItem(2, "本地相册"),
			new ActionItem(3, "手机收藏图片") };
	public ActionItem[] allOptions = new ActionItem[] { new ActionItem(1, "拍照"), new ActionItem(2, "本地相册"),
			new ActionItem(3, "手机收藏图片") };

	/**
	 * Created lazily by showOptionsDialog and reused afterwards, so the item listener is attached
	 * only once.
	 */
	TextTableDialog menuDialog;

	DialogClickListener menuListener = new CameraComPopActionListener(this);

	private Uri photoUri = null;// 照相后文件的路径

	private File photoFile = null;// 照相后文件

	ActionItem[] backgroundOptions = new ActionItem[] { new ActionItem(1, "拍照"), new ActionItem(2, "相册获取"),
			new ActionItem(3, "还原默认背景") };

	public TextTableDialog pickerDialog;

	DialogClickListener dialogListener = new CameraComPopDialogListener(this);

	/**
	 * 从手机收藏的本地图片中选择
	 */
	static void pickLocalPicture(CameraComActionbarPopActivity activity) {
		if (!activity.mApplication.isSdCardWritable()) {
			activity.showToast("SD卡不存在,不能使用该功能");
			return;
		}
		// Clears the previous file and URI so a stale photo is not reused; the list activity
		// returns its choice as the file_path extra under requestCodeAlbum.
		activity.resetPhotoState();
		Intent intent = new Intent();
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
		intent.setClass(activity, ResLocalPicActivity.class);
		activity.startActivityForResult(intent, activity.requestCodeAlbum);
	}

	/**
	 * 生成裁剪图片的文件，并记录其名称和路径
	 */
	private File buildCutImageFile() {
		File file = new File(AppConstants.imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The compact timestamp in the name gives each capture a fresh file under imageDir, which
		// is created first if missing.
		cutImageName = "CUT_IMG_" + CommonUtil.getCompactTimestamp() + ".jpg";
		photoPath = AppConstants.imageDir + "/" + cutImageName;// 缓存路径
		return new File(photoPath);
	}

	/**
	 * 功能：弹出拍照对话框等操作选项的对话框，单击相应的位置不同的响应事件，该选项框按选择的类型进行匹配具体的选项
	 * 
	 * @param title
	 *            对话框标题
	 * @param items
	 *            显示的选项(拍照、相册等)
	 */
	public final void showOptionsDialog(String title, ActionItem[] items) {
		if (menuDialog == null) {
			menuDialog = new TextTableDialog(this);
			menuDialog.setItemListener(menuListener);
		}
		// Each time the dialog opens, cropping is switched off, so a caller that wants a crop must
		// set needCutZoom after calling this.
		this.needCutZoom = false;
		menuDialog.setTitleText(title);
		menuDialog.replaceItems(items);
		menuDialog.show();
	}

	private void resetPhotoState() {
		this.cutImageName = null;
		this.cutImageName = null;
		this.photoFile = null;
		this.photoUri = null;
	}

	/**
	 * 相册获取图片
	 */
	protected final void startGalleryPick() {
		if (!mApplication.isSdCardWritable()) {
			showToast("SD卡不存在,不能使用该功能");
			return;
		}
		resetPhotoState();
		// ACTION_PICK over external image media returns a content URI, which onActivityResult
		// turns into a file path through getPhotoPath.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
		startActivityForResult(intent, requestCodePick);
	}

	/**
	 * 该方法负责拍照后的统一处理，不管通过相册还是拍照所得，该方法对图片进行统一的裁剪操作
	 */
	private void onRefresh() {
		// When cropping, the crop screen's reply comes back under requestCodeCrop and reaches
		// onPhotoPathReady from there. Without a known file the subclass receives an empty string,
		// not null.
		if (needCutZoom) {
			doCropPhoto(photoUri);
		} else {
			if (photoFile != null) {
				onPhotoPathReady(photoFile.getAbsolutePath());
			} else {
				onPhotoPathReady("");
			}
		}
	}

	private String cutImageName;// 裁剪后的图片名称
	private String photoPath;// 相册中，图片条目对应的相片路径,拍照后也为该路径

	/**
	 * May receive an empty string when no file is known, null when a gallery URI has no DATA path,
	 * and whatever the album list returned, including null.
	 */
	public abstract void onPhotoPathReady(String path);

	/**
	 * 功能：启动相机拍照获取图片
	 */
	public final void startCamera() {
		hasOpenCamera = true;
		if (!mApplication.isSdCardWritable()) {
			showToast("SD卡不存在,不能使用该功能");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes into this pre-built file through EXTRA_OUTPUT, so the camera result is
		// read from photoFile rather than from the returned intent.
		photoFile = buildCutImageFile();
		photoUri = Uri.fromFile(photoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, requestCodeCamera);
	}

	@Override
	public String getPhotoPath(Uri uri) {
		String img_path = null;
		// Reads the DATA column of the first row only. A null cursor, or any exception during the
		// read, leaves the result null, and the exception is reported to CrashHandler.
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
		// Cancelled or failed results are ignored, leaving the photo fields as they were.
		if (resultCode == RESULT_OK) {

			if (requestCode == requestCodeCamera)// 如果是照相操作
			{
				onRefresh();
			}
			// 如果是从相册获取
			else if (requestCode == requestCodePick) {
				if (data != null) {
					Uri uri = data.getData();
					photoUri = uri;
					photoPath = getPhotoPath(uri);// 获取图片缓存地址
					if (photoPath != null) {
						photoFile = new File(photoPath);
						onRefresh();
					} else {
						// A gallery item without a file path skips cropping and reports null at
						// once.
						onPhotoPathReady(null);
					}
				}
			}
			// 如果是拍照后裁剪
			else if (requestCode == requestCodeCrop) {
				if (data != null) {
					// The crop screen returns its saved file as CROP_IMAGE_PATH; a blank value
					// asks the user to choose again instead of calling the subclass.
					photoPath = data.getStringExtra("CROP_IMAGE_PATH");
					if (CommonUtil.isBlank(photoPath)) {
						showToast("请重新选择一张图片!");
					} else {
						onPhotoPathReady(photoPath);
					}
				}
			}
			// 是否获得手机收藏的本地图片
			else if (requestCode == requestCodeAlbum) {
				if (data != null) {
					// Album choices bypass onRefresh and cropping, and the path is passed on even
					// when it is null.
					photoPath = data.getStringExtra("file_path");
					onPhotoPathReady(photoPath);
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
		// Sends the source URI with the ratio, full-width and resizable flags; the answer arrives
		// in onActivityResult under requestCodeCrop.
		Uri cameraUri = uri;
		Intent intent = new Intent(this, PictureCropAcitvity.class);
		intent.setData(cameraUri);
		intent.putExtra("CROP_IMAGE_W_SIDELENGTH_FULL", widthFull);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("CROP_IMAGE_SIDELENGTH_CHANGED", canChange);
		startActivityForResult(intent, requestCodeCrop);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-visible options dialog so its window does not outlive the activity.
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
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
	private String photoPathKey;// 相片路径
	protected String hasOpenCameraKey = "mHasOpenCamera";

	/**
	 * 当Activity不在前台，而系统内存又不足的时候Activity可能被系统殺掉。这里保存必要的值，在Activity重建的时候恢复它
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Missing entries read back as false or 0, so a bundle without them gives no cropping and
		// a 0 ratio rather than the 1:1 defaults.
		needCutZoom = savedInstanceState.getBoolean(needCutZoomKey);
		widthFull = savedInstanceState.getBoolean(widthFullKey);
		canChange = savedInstanceState.getBoolean(canChangeKey);
		aspectX = savedInstanceState.getInt(aspectXKey);
		aspectY = savedInstanceState.getInt(aspectYKey);
		cutImageName = savedInstanceState.getString(photoNameKey);
		photoPath = savedInstanceState.getString(photoPathKey);

		hasOpenCamera = savedInstanceState.getBoolean(hasOpenCameraKey, false);

		// Rebuilds the file from the restored photoPath, so the file the camera wrote is kept.
		photoFile = photoPath != null ? new File(photoPath) : null;
		if (photoFile != null) {
			photoUri = Uri.fromFile(photoFile);
		}
	}

	/**
	 * Activity在停止前保存必要的值，以便Activity被殺掉后恢复
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the keys that onRestoreInstanceState reads; photoFile and photoUri are not stored
		// but rebuilt there from photoPath.
		outState.putBoolean(needCutZoomKey, needCutZoom);
		outState.putBoolean(widthFullKey, widthFull);
		outState.putBoolean(canChangeKey, canChange);
		outState.putInt(aspectXKey, aspectX);
		outState.putInt(aspectYKey, aspectY);
		outState.putString(photoNameKey, cutImageName);
		outState.putString(photoPathKey, photoPath);

		outState.putBoolean(hasOpenCameraKey, hasOpenCamera);
	}
}
