/*
 * Opens the detail view for one shared resource. Type 12 opens PictureInfoActivity. Type 14 goes
 * through WebLauncher and returns at once. Any other type opens ResInfoActivity. Before starting
 * either activity it places a one-item resource list and index 0 in the application.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.ResGroupshare;
import com.selsator.pangker.util.WebLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看资源详细事件
 */
final class ResDetailClickListener implements View.OnClickListener {
	
	private final ResGroupshare groupshare;

	final ResGroupshareAdapter adapter;
	
	ResDetailClickListener(ResGroupshareAdapter paramResGroupshareAdapter, ResGroupshare paramResGroupshare) {
		this.adapter = paramResGroupshareAdapter;
		this.groupshare = paramResGroupshare;
	}

	public final void onClick(View paramView) {
		// Shares without a resource id do nothing on click.
		if (this.groupshare.getResId() != null) {
			Intent localIntent = new Intent();
			if (groupshare.getResType() == 12)
				localIntent.setClass(this.adapter.activity,PictureInfoActivity.class);
			else if (groupshare.getResType() == 14){
				// This path builds no ResShowEntity and leaves the application's resource list
				// untouched.
				WebLauncher.start(adapter.activity, groupshare.getResName(),String.valueOf(groupshare.getResId()) ,
								String.valueOf(groupshare.getShareUid()),"11");
				return;
			}else {
				localIntent.setClass(this.adapter.activity,ResInfoActivity.class);
			}
			List<ResShowEntity> listResource = new ArrayList<ResShowEntity>();
			ResShowEntity resShowEntity = new ResShowEntity();
			// Only id, type, name and sharer are copied from the share; the comment, download and
			// favour counts and the score are set to zero.
			resShowEntity.setCommentTimes(0L);
			resShowEntity.setResType(groupshare.getResType());
			resShowEntity.setDownloadTimes(0L);
			resShowEntity.setFavorTimes(0L);
			resShowEntity.setResID(groupshare.getResId());
			resShowEntity.setScore(0);
			resShowEntity.setResName(groupshare.getResName());
			resShowEntity.setShareUid(String.valueOf(groupshare.getShareUid()));
			listResource.add(resShowEntity);
			// These are set before startActivity and replace whatever list and index the
			// application held.
			adapter.application.setResList(listResource);
			adapter.application.setResIndex(0);
			adapter.activity.startActivity(localIntent);
		}
	}
}
