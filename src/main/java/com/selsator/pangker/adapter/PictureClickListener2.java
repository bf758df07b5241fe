/*
 * Opens the picture browser on one box item's image. An unread item is first marked read, then a
 * single-entry list is passed with index 0 and the item itself.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.PictureViewInfo;

import java.util.ArrayList;

final class PictureClickListener2 implements View.OnClickListener {
	private final BoxResInfo info;
	final BoxResAdapter adapter;

	PictureClickListener2(BoxResAdapter adapter, BoxResInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (info.getStatus() == 0)
			adapter.markRead(info);
		ArrayList<PictureViewInfo> imageViews = new ArrayList<PictureViewInfo>();
		// The path is the image URL base followed by the resource id; with resId 42 it ends in 42.
		String url = ServerUrls.getImageUrl() + info.getResId();

		PictureViewInfo viewInfo = new PictureViewInfo();
		viewInfo.setPicPath(url);
		imageViews.add(viewInfo);

		Intent intent = new Intent(adapter.activity, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", imageViews);
		intent.putExtra("index", 0);
		intent.putExtra("RES_OPEN_TYPE", 1);
		intent.putExtra("recommendInfo", info);
		adapter.activity.startActivity(intent);
	}
}
