/*
 * Opens PictureBrowseActivity on the picture of one collected resource. It builds a one-entry
 * PictureViewInfo list whose path is the image base URL followed by the resource id, and passes it
 * with start index 0. The activity is started from the adapter's activity field.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.server.response.CollectResInfo;

import java.util.ArrayList;

final class PictureClickListener implements View.OnClickListener {

	private final CollectResInfo collectInfo;

	final CollectResAdapter adapter;

	PictureClickListener(CollectResAdapter adapter, CollectResInfo collectInfo) {
		this.adapter = adapter;
		this.collectInfo = collectInfo;
	}

	@Override
	public void onClick(View v) {
		ArrayList<PictureViewInfo> viewInfos = new ArrayList<PictureViewInfo>();
		// For example, resource id 42 gives the image base URL followed by "42".
		String picUrl = ServerUrls.getImageUrl() + String.valueOf(collectInfo.getResId());
		PictureViewInfo info = new PictureViewInfo();
		info.setPicPath(picUrl);
		viewInfos.add(info);
		Intent intent = new Intent(adapter.activity, PictureBrowseActivity.class);
		// The ArrayList goes into the intent as a Serializable extra, so PictureViewInfo must be
		// serializable for the intent to be sent.
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", viewInfos);
		intent.putExtra("index", 0);
		adapter.activity.startActivity(intent);
	}
}
