/*
 * Handles two album-screen buttons, told apart by reference. The clear button opens a preview of
 * the selected image paths, and the submit button ends the album screen with result code 1. Both
 * work from the shared static selection list ImageFileActivity.selectedPaths, which
 * AlbumItemToggleListener fills.
 */
package com.selsator.pangker.activity.gallery;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.entity.PictureViewInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片文件夹按钮点击事件处理器
 * @browser com.selsator.pangker.activity.gallery.AlbumActivity
 */
final class AlbumClickListener implements View.OnClickListener {

	/**
	 * Owning screen; onClick compares the clicked view with its button fields by reference.
	 */
	final AlbumActivity albumActivity;
	
	AlbumClickListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if (v == albumActivity.clearButton) {// 显示图片列表
			// With nothing selected, the tap does nothing.
			if (ImageFileActivity.selectedPaths.size() > 0) {
				List<PictureViewInfo> selectedPictureViewInfos = new ArrayList<PictureViewInfo>();
				for (int i = 0; i < ImageFileActivity.selectedPaths.size(); i++) {
					PictureViewInfo pictureViewInfo = new PictureViewInfo();
					pictureViewInfo.setPicPath(ImageFileActivity.selectedPaths.get(i));
					// The label is position over total, so the second of three paths gets "2/3".
					pictureViewInfo.setPicName((i + 1) + "/" + ImageFileActivity.selectedPaths.size());
					selectedPictureViewInfos.add(pictureViewInfo);
				}
				Intent intent = new Intent(albumActivity, PictureBrowseActivity.class);
				intent.putExtra("PICTURE_VIEW_INTENT_KEY", (Serializable)selectedPictureViewInfos);// 图片列表
				// The preview always opens on the first selected picture.
				intent.putExtra("index", 0);// 显示的图片开始位置
				albumActivity.startActivity(intent);
			}
		} else if (v == albumActivity.submitButton) {
			long startTime1 = System.currentTimeMillis();
			String msg = "返回开始-AlbumActivity-time1=" + startTime1;
			
			albumActivity.setResult(1);
			
			long startTime2 = System.currentTimeMillis();
			msg = "返回开始-AlbumActivity-time2=" + startTime2;
			
			albumActivity.finish();
		}
	}

}
