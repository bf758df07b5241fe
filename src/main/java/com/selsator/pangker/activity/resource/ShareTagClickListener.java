/*
 * Opens a resource's details using the index stored under tag_index, with no offset, unlike the
 * row click, which subtracts one.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;

/**
 * 动态单项点击事件，用于显示此条动态的详细信息
 * 
 * 
 */
final class ShareTagClickListener implements View.OnClickListener {
	final ResShareActivity activity;

	ShareTagClickListener(ResShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		Integer index = (Integer) arg0.getTag(R.id.tag_index);
		// 显示资源的详细信息
		activity.viewResourceInfo(index);
	}
}
