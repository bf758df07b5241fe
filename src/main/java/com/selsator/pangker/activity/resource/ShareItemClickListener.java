/*
 * Row taps on the share list do nothing when resType is 12 or the row is not a ShareInfo.
 * Otherwise the row becomes selectedShare and is either returned as the result, shown as app info,
 * or opened by index.
 */
package com.selsator.pangker.activity.resource;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.ShareInfo;

/**
 * 响应分享到公网列表点击事件
 * 
 * 
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ResShareActivity activity;

	ShareItemClickListener(ResShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.resType == 12) {
			return;
		} else if (parent.getItemAtPosition(position) instanceof ShareInfo) {
			activity.selectedShare = (ShareInfo) parent.getItemAtPosition(position); // ShareInfo选中对象
			if (activity.isShareMusic) {
				Intent intent = new Intent();
				intent.putExtra("ShareInfo", activity.selectedShare);
				activity.setResult(Activity.RESULT_OK, intent); // activity返回结果
				activity.finish();
			} else if (activity.resType == 14) {// 应用详情查看
				activity.toShowAppListInfo(activity.selectedShare); // 显示APP的详细信息
			} else {
				// The index is the row position minus one, so position 3 opens entry 2.
				activity.viewResourceInfo(position - 1);
			}
		}
	}
}
