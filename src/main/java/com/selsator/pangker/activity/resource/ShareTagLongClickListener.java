/*
 * Long-press handler that sets selectedShare from the ShareInfo stored under tag_shareinfo, then
 * opens the more-actions dialog, consuming the press.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.ShareInfo;

/**
 * 动态单项的长按事件，弹出操作菜单
 * 
 * 
 */
final class ShareTagLongClickListener implements View.OnLongClickListener {
	final ResShareActivity activity;

	ShareTagLongClickListener(ResShareActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View view) {
		activity.selectedShare = (ShareInfo) view.getTag(R.id.tag_shareinfo); // 获取选中项的ShareInfo对象
		activity.showMoreDialog();
		return true;
	}
}
