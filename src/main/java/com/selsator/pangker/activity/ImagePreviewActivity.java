/*
 * Previews a photo given by path, scaled and turned upright if needed. Confirming saves it as a
 * JPEG with a timestamp name in AppConstants.imageDir and returns that path as the "file_path"
 * result. finish deletes the source file only when it lies in that same folder.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;

public class ImagePreviewActivity extends ActionBarPopActivity {

	private ImageView previewImage;
	private Bitmap bitmap;
	private String photoPath;
	private String saveFolder;
	private String photoName, savedPath;
	private File photoFile;

	@Override
	public void finish() {
		super.finish();
		// Only a source under imageDir is deleted, whether the user confirmed or backed out;
		// photos elsewhere are left in place.
		if (photoPath.startsWith(AppConstants.imageDir)) {
			File file=new File(photoPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_preview);

		photoPath = getIntent().getStringExtra("photo_path");
		saveFolder = AppConstants.imageDir;
		photoName = CommonUtil.getCompactTimestamp() + ".jpg";

		getCustomActionBar().setTitle(R.string.photo_preview_process);

		previewImage = (ImageView) findViewById(R.id.img_preview);
		photoFile = new File(photoPath);
		if (photoFile.exists()) {
			// Decoding goes through ImageUtil with 560 and 560*560 = 313600. If the file does not
			// exist, no bitmap is decoded and the preview stays empty.
			bitmap = ImageUtil.decodeFileScaled(photoPath, 560, 560 * 560);
			if (ImageUtil.isRotated90(photoPath)) {
				bitmap = ImageUtil.rotateBitmap90(bitmap);
			}
			previewImage.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem confirmMenu = menu.findItem(R.id.action_commend_type);
		confirmMenu.setTitle(R.string.button_confim);
		confirmMenu.setIcon(R.drawable.actionbar_confrim);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_commend_type) {
			// The bitmap is written before it is recycled, and the view is cleared first so it
			// never draws a recycled bitmap.
			ImageUtil.saveBitmapJpeg(saveFolder, photoName, bitmap);
			savedPath = saveFolder + "/" + photoName;
			previewImage.setImageBitmap(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			Intent intent = new Intent();
			intent.putExtra("file_path", savedPath);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
