/*
 * Routes menu action codes to the picture browser: 1 saves the current picture, 2 uploads it, 11
 * recommends it and 12 transfers it. Any other code is ignored.
 */
package com.selsator.pangker.activity.gallery;

import com.selsator.pangker.ui.MenuActionListener;

/**
 * 菜单操作监听
 * 
 * 
 */
final class PictureBrowseActionListener implements MenuActionListener {
	final PictureBrowseActivity activity;
	
	PictureBrowseActionListener(PictureBrowseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int action) {
		switch (action) {
		case 1:
		   activity.saveCurrentPicture();
		   break;
		case 2:
			activity.uploadWeiyunPicture();
			break;
		case 11:
			activity.recommendPicture();
			break;
		case 12:
			activity.transferPicture();
			break;
		default:
			break;
		}
	}
	
}
