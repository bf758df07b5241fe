/*
 * Opens the detail screen for a collected resource, chosen by its type. Type 12 goes to
 * PictureInfoActivity, 11 or 13 to ResInfoActivity, 14 through WebLauncher; any other type does
 * nothing. For types 11 to 13 the resource is not put in the intent. Instead a one-item
 * ResShowEntity list and index 0 are stored on the application object, and the activity is started
 * with GET_INFO_BY_STATUS set to true.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.CollectResInfo;
import com.selsator.pangker.util.WebLauncher;

import java.util.ArrayList;
import java.util.List;

final class ResourceClickListener implements View.OnClickListener {

	private final CollectResInfo collectInfo;

	final CollectResAdapter adapter;

	ResourceClickListener(CollectResAdapter adapter, CollectResInfo collectInfo) {
		this.adapter = adapter;
		this.collectInfo = collectInfo;
	}

	@Override
	public void onClick(View v) {
		// getResType is an Integer; a null type throws here.
		if (collectInfo.getResType().intValue() == 12) {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, PictureInfoActivity.class);
			intent.putExtra("GET_INFO_BY_STATUS", true);

			List<ResShowEntity> list = new ArrayList<ResShowEntity>();
			ResShowEntity entity = new ResShowEntity();
			// Only the type, id and name come from the collect record; the counters and the score
			// are set to zero.
			entity.setCommentTimes(0L);
			entity.setResType(collectInfo.getResType());
			entity.setDownloadTimes(0L);
			entity.setFavorTimes(0L);
			entity.setResID(collectInfo.getResId());
			entity.setScore(0);
			entity.setResName(collectInfo.getResName());
			list.add(entity);
			// The list and index are stored on the application object before startActivity, not
			// passed as intent extras.
			adapter.app.setResList(list);
			adapter.app.setResIndex(0);
			adapter.activity.startActivity(intent);
		} else if (collectInfo.getResType().intValue() == 11 || collectInfo.getResType().intValue() == 13) {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, ResInfoActivity.class);
			intent.putExtra("GET_INFO_BY_STATUS", true);

			List<ResShowEntity> list = new ArrayList<ResShowEntity>();
			ResShowEntity entity = new ResShowEntity();
			entity.setCommentTimes(0L);
			entity.setResType(collectInfo.getResType());
			entity.setDownloadTimes(0L);
			entity.setFavorTimes(0L);
			entity.setResID(collectInfo.getResId());
			entity.setScore(0);
			entity.setResName(collectInfo.getResName());
			list.add(entity);
			adapter.app.setResList(list);
			adapter.app.setResIndex(0);
			adapter.activity.startActivity(intent);
		} else if (collectInfo.getResType().intValue() == 14) {
			// Link resources pass the name, the id and the owner's uid as strings, with the type
			// as the literal "14".
			WebLauncher.start(adapter.activity, collectInfo.getResName(), String.valueOf(collectInfo.getResId()), String.valueOf(collectInfo.getUid()), "14");
		}
	}
}
