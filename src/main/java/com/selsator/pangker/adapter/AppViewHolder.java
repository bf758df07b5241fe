/*
 * Caches the views of one AppListAdapter row so that getView can rebind a recycled row without
 * looking the views up again.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.ui.CubeImageView;

final class AppViewHolder extends MovingDirInfo{
	CubeImageView iconImage;//应用标识
	TextView contentView;//显示内容
	ImageView shareImage;//是否分享
	
	final AppListAdapter owner;
	
	AppViewHolder(AppListAdapter owner) {
        this.owner = owner;
    }

	
}
