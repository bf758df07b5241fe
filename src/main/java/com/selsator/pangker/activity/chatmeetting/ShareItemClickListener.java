/*
 * Opens the resource info of a tapped group-share row. Rows whose ResGroupshare has a null
 * resource id are ignored.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.ResGroupshare;

/**
 * 单项点击事件
 * 
 */
final class ShareItemClickListener implements
		AdapterView.OnItemClickListener {
	
	
	ShareItemClickListener(
			GroupShareActivity paramGroupShareActivity) {
		this.activity = paramGroupShareActivity;
	}

	public final void onItemClick(
			AdapterView paramAdapterView,
			View paramView, int paramInt,
			long paramLong) {
		ResGroupshare localModel = (ResGroupshare) paramAdapterView
				.getItemAtPosition(paramInt);
		if (localModel.getResId() != null)
			GroupShareActivity.showResInfo(
					this.activity, localModel);
	}
	
	GroupShareActivity activity;
}
