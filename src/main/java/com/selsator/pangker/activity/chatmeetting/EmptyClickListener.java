/*
 * Click listener bound to a GroupMapActivity; its onClick returns at once without any action.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

/**
 * 空白点击事件
 * 
 */
final class EmptyClickListener implements
		View.OnClickListener {
	
	EmptyClickListener(
			GroupMapActivity paramGroupMapActivity) {
		this.activity = paramGroupMapActivity;
	}

	public final void onClick(View vs) {
		return;
	}
	
	GroupMapActivity activity;

}
