/*
 * Opens the picture browser for one shared picture: a click hands the share captured at
 * construction to the adapter's showPictures.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.server.response.ResGroupshare;

/**
 * 查看图片事件
 */
final class ShowPicturesClickListener implements View.OnClickListener {
	
	private final ResGroupshare groupshare;

	final ResGroupshareAdapter adapter;
	
	ShowPicturesClickListener(ResGroupshareAdapter paramResGroupshareAdapter, ResGroupshare paramResGroupshare) {
		this.adapter = paramResGroupshareAdapter;
		this.groupshare = paramResGroupshare;
	}

	public final void onClick(View paramView) {
		adapter.showPictures(this.groupshare);
	}
}
