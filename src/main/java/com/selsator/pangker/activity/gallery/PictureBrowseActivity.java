/*
 * Pages through a list of pictures, either local files or network addresses, starting at the index
 * extra. It shows an n/total counter and a menu to save, upload, recommend or forward the current
 * picture. The pager's page listener and adapter work on currentIndex and pictures, and every menu
 * action reads currentPicture. Network pictures are fetched through the image loader with
 * displayOptions. Actions that need a file save a network picture to AppConstants.imageDir first.
 */
package com.selsator.pangker.activity.gallery;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selsator.pangker.AppConstants;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 翻页浏览图片：extra "PICTURE_VIEW_INTENT_KEY" 为图片列表（本机文件或网上的地址），"index" 为开始的一张。
 * 可以把当前图片保存到本机、上传、推荐和转发。
 */
public class PictureBrowseActivity extends ActionBarPopActivity {

	List<PictureViewInfo> pictures;
	int currentIndex;
	TextView indexView;
	PictureBrowsePagerAdapter pagerAdapter;
	ActionBar mActionBar;
	DisplayImageOptions displayOptions;
	private ActionMenu actionMenu;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_browse);
		String title = getIntent().getStringExtra("title");
		getCustomActionBar().setTitle(title != null ? title : "图片浏览");
		mActionBar = getActionBar();
		Object extra = getIntent().getSerializableExtra(PictureViewInfo.PICTURE_VIEW_INTENT_KEY);
		pictures = new ArrayList<PictureViewInfo>();
		// Accepts either a List or an array of PictureViewInfo; any other type leaves the list
		// empty.
		if (extra instanceof List) {
			pictures.addAll((List<PictureViewInfo>) extra);
		} else if (extra instanceof PictureViewInfo[]) {
			pictures.addAll(Arrays.asList((PictureViewInfo[]) extra));
		}
		// With nothing to show the screen closes, and the return keeps the rest of onCreate from
		// running.
		if (pictures.isEmpty()) {
			finish();
			return;
		}
		// Clamped into range: index 7 with 5 pictures gives 4, and -2 gives 0.
		currentIndex = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), pictures.size() - 1));
		// The failure drawable shows while loading, for an empty address and on failure. Images
		// are cached in memory and on disk, and RGB_565 uses two bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		indexView = (TextView) findViewById(R.id.tv_browse_index);
		// Shown one-based, so index 0 of 5 reads 1/5.
		indexView.setText((currentIndex + 1) + "/" + pictures.size());
		pagerAdapter = new PictureBrowsePagerAdapter(this, pictures);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_browse);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PictureBrowsePageListener(this));
		// Set after the adapter is attached, so the pager opens on the clamped picture.
		viewPager.setCurrentItem(currentIndex);
		actionMenu = new ActionMenu(this);
		List<ActionItem> items = new ArrayList<ActionItem>();
		items.add(new ActionItem(1, "保存到手机"));
		items.add(new ActionItem(2, "上传"));
		items.add(new ActionItem(11, "推荐"));
		items.add(new ActionItem(12, "转发"));
		actionMenu.setActions(items);
		actionMenu.setItemClickListener(new PictureBrowseActionListener(this));
		findViewById(R.id.btn_browse_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionMenu.showAt(v);
			}
		});
	}

	final PictureViewInfo currentPicture() {
		return pictures.get(currentIndex);
	}

	/** 本机图片按屏幕大小缩小后显示 */
	final void loadFileImage(String path, ImageView view) {
		// Decoded scaled to the screen width, with 1024 * 1024 passed as the second limit. A
		// failed decode shows the failure drawable.
		Bitmap bitmap = ImageUtil.decodeFileScaled(path, ImageUtil.getScreenWidth(this), 1024 * 1024);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(R.drawable.load_failed);
		}
	}

	/** 保存当前图片到 AppConstants.imageDir，返回保存的文件，失败时为 null */
	final String saveCurrentPicture() {
		PictureViewInfo info = currentPicture();
		// Network pictures load synchronously through the image loader, so the call waits for the
		// download. Local pictures are decoded from their file.
		Bitmap bitmap = info.isNet() ? getImageLoader().loadImageSync(info.getPicPath(), displayOptions)
				: ImageUtil.decodeFileSafe(info.getPicPath());
		String path = null;
		if (bitmap != null) {
			// Named pk_ plus the current time in milliseconds, in AppConstants.imageDir.
			path = ImageUtil.saveBitmapJpeg(AppConstants.imageDir, "pk_" + System.currentTimeMillis() + ".jpg", bitmap);
		}
		// The toast reports success or failure here, so callers show nothing themselves.
		showToast(path != null ? "已保存到" + AppConstants.imageDir : "保存失败");
		return path;
	}

	/** 上传当前图片（网上的图片先保存到本机） */
	final void uploadWeiyunPicture() {
		PictureViewInfo info = currentPicture();
		// A network picture is saved first, which also shows the save toast. A failed save stops
		// the upload.
		String path = info.isNet() ? saveCurrentPicture() : info.getPicPath();
		if (path == null) {
			return;
		}
		Intent intent = new Intent(this, UploadPicActivity.class);
		intent.putExtra("file_path", path);
		startActivity(intent);
	}

	/** 把图片的地址推荐给其他应用 */
	final void recommendPicture() {
		PictureViewInfo info = currentPicture();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Only the address text is shared, for local and network pictures alike.
		intent.putExtra(Intent.EXTRA_TEXT, info.getPicPath());
		startActivity(Intent.createChooser(intent, "推荐"));
	}

	/** 把图片发给其他应用 */
	final void transferPicture() {
		PictureViewInfo info = currentPicture();
		String path = info.isNet() ? saveCurrentPicture() : info.getPicPath();
		if (path == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(intent, "转发"));
	}
}
