/*
 * Caches the child views of one inflated store_photo_item row so DirListAdapter2.getView can
 * rebind a recycled row without looking them up again; it is kept as the row's tag.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class PhotoItemHolder {
	final DirListAdapter2 owner;
	RelativeLayout rootLayout;
	/** 显示“共X张” */
	TextView countText;
	/** 照片 */
	ImageView photoView;
	/** 进度条 */
	ProgressBar loadingBar;
	/** 用于显示“显示更多”/目录图标 */
	ImageView loadMoreIcon;
	/** 分享view */
	ImageView shareIcon;
	/** 收藏view */
	ImageView keepIcon;
	/** “显示更多”或目录/图片名称 */
	EmojiconTextView nameText;

	PhotoItemHolder(DirListAdapter2 dirListAdapter2) {
		super();
		this.owner = dirListAdapter2;
	}

}
