/*
 * Crops a picture chosen by URI and writes the result as a JPEG. onCreate reads aspect and mode
 * options from the intent, then decodes the source twice: first for its bounds, then subsampled
 * toward half the screen width. It rotates the bitmap by 90 degrees when EXIF says so, hands it to
 * CropImageView and starts a background task behind a progress dialog. Confirming, from the title
 * button or the options menu, leads to cropAndSave, which draws the highlighted rectangle into a
 * new bitmap, posts the file write to the handler, returns path and URI as the result and
 * finishes.
 */
package com.selsator.pangker.activity.gallery;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.MonitoredActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.CropImageView;
import com.selsator.pangker.ui.HighlightView;
import com.selsator.pangker.ui.ImageViewTouchBaseCrop;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 页面：图片截取<br/>
 * 功能：<br/>
 * 1、提供自由截取<br/>
 * 2、比例截取<br/>
 */
public class PictureCropAcitvity extends MonitoredActivity {
	
	private ContentResolver contentResolver;

	/**
	 * The working bitmap: replaced when rotated, recycled on crop or cancel, and null before
	 * loading and after release.
	 */
	Bitmap bitmap;
	CropImageView cropImageView;
	/**
	 * Source picture from the intent data; a "file" scheme is read directly, any other scheme
	 * through the content resolver.
	 */
	Uri sourceUri;
	/**
	 * Requested crop proportions read from the extras; 0 when absent.
	 */
	int aspectX;
	int aspectY;
	HighlightView cropHighlight;
	HighlightView overlayHighlight;
	
	private int imageWidth;
	private int imageHeight;

	/**
	 * Handler shared by the progress task and the deferred JPEG write in cropAndSave.
	 */
	final Handler handler = new Handler();
	private boolean pendingSave = true;
	private int cropState = 0;
	/**
	 * Decode subsampling factor: 1 until loadSourceImage computes it, and reused to shrink the
	 * rotation after a memory failure.
	 */
	private int sampleSize = 1;

	boolean cropped = false;
	/**
	 * Passed to CropImageView.setGrowEnabled to allow or forbid resizing the crop box.
	 */
	private boolean sideLengthChangeable = true;
	
	private Button backButton;
	private Button moreButton;
	private TextView titleView;
	
	// 全屏宽度模式
	boolean fullWidthMode = false;

	/**
	 * Set by cropAndSave so that a later confirmation is ignored.
	 */
	public boolean isCropping;

	/**
	 * 打开输入流
	 * 
	 * @param uri
	 * @return
	 */
	private InputStream openStream(Uri uri) {
		// When the file or content cannot be opened, the exception is reported and null is
		// returned.
		InputStream is = null;
		try {
			if (uri.getScheme().equals("file")) {// 文件
				is = new FileInputStream(uri.getPath());
			} else {
				is = contentResolver.openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return is;
	}
	
	private void initIntentData() {
		Intent intent = getIntent();
		sourceUri = intent.getData();
		contentResolver = getContentResolver();
		Bundle extras = intent.getExtras();
		// Requires the launching intent to carry an extras bundle.
		aspectX = extras.getInt("aspectX", 0);
		aspectY = extras.getInt("aspectY", 0);
		sideLengthChangeable = extras.getBoolean(
				"CROP_IMAGE_SIDELENGTH_CHANGED", true);
		fullWidthMode = extras.getBoolean(
				"CROP_IMAGE_W_SIDELENGTH_FULL", false);
		String msg = "mAspectX=" + aspectX + ";mAspectY=" + aspectY + ";mCanChange="
				+ sideLengthChangeable + ";mWidthFull=" + fullWidthMode;
	}
	
	/**
	 * 加载图片裁剪数据
	 */
	private void loadCropData() {
		cropImageView.setGrowEnabled(sideLengthChangeable);
		cropImageView.activity = this;
	}
	
	/**
	 * 加载原始图片
	 * 
	 * @return
	 */
	private boolean loadSourceImage() {
		boolean isBitmapRotate = false;
		// Decodes only once: if a bitmap is already present or there is no source URI, nothing is
		// read and false is returned.
		if (bitmap == null && sourceUri != null) {// 初始化图片，从路径开始
			String filePath = resolveFilePath(sourceUri);
			// 判断本地图片是否需要旋转
			isBitmapRotate = isExifRotated(filePath);
			String msg = "filePath=" + filePath + ";isBitmapRotate="
					+ isBitmapRotate;

			// 查询原始图片大小
			InputStream is = null;
			try {
				is = openStream(sourceUri);
				BitmapFactory.Options dbo = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixels, so
				// the full-size image is never held in memory.
				dbo.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, dbo); // 拿到原始图片的尺寸
				imageWidth = dbo.outWidth;
				imageHeight = dbo.outHeight;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						CrashHandler.getInstance().reportException(e,
								getClass());
					}
				}
			}
			msg = "原图大小:W=" + imageWidth + ";Y=" + imageHeight;

			// 缩小原图，并获取图片缩放比率
			try {
				is = openStream(sourceUri);
				// A second stream is opened because the first was consumed and closed by the
				// bounds decode.
				if (is == null) {
					return isBitmapRotate;
				}
				// Both target sides use half the screen width, so a 1080-pixel-wide screen asks
				// for 540 by 540.
				int reqWidth = mApplication.getScreenWidth() / 2;
				int reqHeight = mApplication.getScreenWidth() / 2;
				sampleSize = ImageUtil.calculateInSampleSize(imageWidth,
						imageHeight, reqWidth, reqHeight);
				BitmapFactory.Options tbo = new BitmapFactory.Options();
				msg = "width=" + imageWidth + ";height=" + imageHeight + "reqW="
						+ reqWidth + ";reqH=" + reqHeight + "图片显示缩放倍率="
						+ sampleSize;
				tbo.inSampleSize = sampleSize;
				// With sampleSize 4, a 4000x3000 source decodes to about 1000x750.
				bitmap = BitmapFactory.decodeStream(is, null, tbo);// 得到压缩的图片
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						CrashHandler.getInstance().reportException(e,
								getClass());
					}
				}
			}
		}
		
		return isBitmapRotate;
	}

	/**
	 * 解析文件路径
	 * 
	 * @param uri
	 */
	private String resolveFilePath(Uri uri) {
		String filePath = null;
		if (uri.getScheme().equals("file")) {
			filePath = uri.getPath();
		} else {
			// A non-file URI is resolved by querying the provider and taking column 1 of the first
			// row as the path.
			Cursor cursor = contentResolver.query(uri, null, null, null,
					null);
			cursor.moveToFirst();
			filePath = cursor.getString(1);
		}
		return filePath;
	}

	/**
	 * 查看本地图片源是否旋转
	 * 
	 * @param filepath
	 * @return true 需要旋转90度
	 */
	private boolean isExifRotated(String filepath) {
		boolean isBitmapRotate = false;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			// Only orientation value 6, the EXIF rotate-90 value, triggers rotation; any other
			// value leaves the picture as decoded.
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// 照片是否被旋转的标志（默认是1，旋转了是6）
			if (exifOrientation == 6) {
				isBitmapRotate = true;
			}
		} catch (IOException e) {
			// If EXIF cannot be read, the picture is treated as unrotated.
			CrashHandler.getInstance().reportException(e, getClass());
			e.printStackTrace();
		}

		return isBitmapRotate;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.activity_crop);
		
		// 加载参数
		initIntentData();
		
		// 加载截取框
		cropImageView = (CropImageView) findViewById(R.id.image);
		
		// 加载裁剪属性
		loadCropData();
		
		// 自定义标题，放置裁剪确认按钮、标题等
		titleView = (TextView) findViewById(R.id.mmtitle);
		titleView.setText("截取图片");
		getCustomActionBar().setTitle("截取图片");
		
		moreButton = (Button) findViewById(R.id.iv_more);
		moreButton.setText("确定");
		backButton = (Button) findViewById(R.id.btn_back);
		moreButton.setOnClickListener(new CropConfirmClickListener(this));
		backButton.setOnClickListener(new CropCancelClickListener(this));
		
		// 加载原始图片
		boolean isBitmapRotate = loadSourceImage();

		// A failed decode closes the screen before the crop view receives a bitmap.
		if (bitmap == null) {
			finish();
			return;
		}
		
		if (isFinishing()) {
			return;
		}

		// 根据图片源感应件是否旋转，对图片进行旋转操作
		if (isBitmapRotate) {
			Matrix m = new Matrix();
			// Rotating swaps the sides, so a 1000x750 bitmap becomes 750x1000.
			m.setRotate(90); // 旋转90度
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			try {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
			} catch (OutOfMemoryError ex) {
				// The retry after out-of-memory also scales by 1/sampleSize, e.g. to a quarter
				// when sampleSize is 4, giving a smaller bitmap.
				m.postScale(1.0F / sampleSize, 1.0F / sampleSize);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
			}
		}
		cropImageView.setBitmap(bitmap, true);
		
		final String doingString = getResources().getString(
				R.string.waiting);
		// 创建等待过程
		ProgressDialog dialog = ProgressDialog.show(this, null,
				doingString, true, false);
		// 执行操作
		Thread thread = new Thread(
				new ProgressTask(this, new CropSyncRunnable(
						this), dialog, handler));
		// The dialog is indeterminate and not cancelable; ProgressTask gets the CropSyncRunnable,
		// the dialog and the handler, and runs on a new thread.
		thread.start();
	}
	
	/**
	 * 更换标题栏确认按钮
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem item = menu.findItem(R.id.action_commend_type);
		// Repurposes the shared title-menu item as the crop confirmation, which
		// onOptionsItemSelected routes to cropAndSave.
		item.setIcon(R.drawable.actionbar_confrim);
		item.setTitle(R.string.confrim);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_commend_type) {
			cropAndSave();
		} else if (item.getItemId() == android.R.id.home) {
			// The cancel path releases the view's content and this activity's bitmap before
			// returning RESULT_CANCELED.
			cropImageView.clear();
			bitmap.recycle();
			bitmap = null;
			setResult(RESULT_CANCELED);
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * 截取区域改变变换事件
	 */
	Runnable cropRunnable = new CropScaleRunnable(this);

	/**
	 * 保存截取图片事件
	 */
	final void cropAndSave() {
		// Does nothing until a highlight exists; isCropping is not reset in this method, so one
		// screen saves at most once through it.
		if (cropHighlight != null && !isCropping) {
			isCropping = true;
			Rect r = cropHighlight.getCropRect();
			int width = r.width(); // 截取后的宽度
			int outWidth = width; // 截取后图片宽度
			int outHeight = r.height(); // 截图后的高度
			// Full-width mode ignores the highlight's size and outputs a square whose side is the
			// bitmap width, e.g. 720x720 for a 720-wide bitmap; the highlighted rectangle is
			// stretched into it.
			if (fullWidthMode) {
				outHeight = bitmap.getWidth();
				outWidth = outHeight;
			}
			// 根据截取的区域宽高，创建新图
			Bitmap cropedBmp = Bitmap.createBitmap(outWidth, outHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cropedBmp);
			Rect dstRect = new Rect(0, 0, outWidth, outHeight);// 新图的矩形区域
			// Scales the crop rectangle of the working bitmap onto the whole output, so in normal
			// mode pixels copy one to one.
			canvas.drawBitmap(bitmap, r, dstRect, null);

			// 回收旧资源
			cropImageView.clear();
			// 回收原图
			bitmap.recycle();
			bitmap = null;
			((ImageViewTouchBaseCrop) cropImageView).setBitmap(cropedBmp, true);
			((ImageViewTouchBaseCrop) cropImageView).resetPosition(true, true);
			// 清理高亮框区域
			cropImageView.highlightViews.clear();

			File path = new File(AppConstants.imageDir);
			if (!path.exists()) {
				path.mkdirs();
			}

			// The file name is "CUT_IMG_" plus a compact timestamp plus ".jpg", under
			// AppConstants.imageDir.
			String imagifyPath = AppConstants.imageDir + "/";
			String fileNameString = "CUT_IMG_" + CommonUtil.getCompactTimestamp()
					+ ".jpg";
			imagifyPath += fileNameString;
			
			// The write is posted to the handler rather than run here, so the file is written
			// after this method has set the result and called finish.
			handler.post(new CropSaveRunnable(this,cropedBmp,imagifyPath));
			Uri uri = Uri.fromFile(new File(imagifyPath));

			Intent resultIntent = new Intent();
			resultIntent
					.putExtra("CROP_IMAGE_PATH", imagifyPath);
			resultIntent.putExtra("CROP_IMAGE_URI", uri);
			// The caller receives both the path string and a file URI for it.
			this.setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	/**
	 * 将截取的图片以JPEG格式写入文件
	 */
	static void saveBitmap(PictureCropAcitvity activity, Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			// createNewFile returns false when the file already exists; the output stream then
			// overwrites it.
			file.createNewFile();
			OutputStream stream = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
			stream.close();
		} catch (IOException e) {
			CrashHandler.getInstance().reportException(e, activity.getClass());
			e.printStackTrace();
		}
	}

}
