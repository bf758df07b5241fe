/*
 * Click handler for the message-history screen. Back closes the screen, and two buttons move the
 * activity's currentPage within 1 to pageCount and load that page. The clear button opens a
 * confirm dialog whose answer goes to ClearHistoryConfirmListener.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class HistoryClickListener implements
		View.OnClickListener {

	HistoryClickListener(GroupMessageHistoryActivity paramGroupMessageHistoryActivity) {
		this.activity = paramGroupMessageHistoryActivity;
	}

	public final void onClick(View paramView) {
		if (paramView.getId() == R.id.btn_back) {//返回按钮
			activity.finish();
		}

		if (paramView.getId() == R.id.last) {//最近按钮
			// The last button raises the page only while a higher page exists; e.g. currentPage 3
			// with pageCount 3 fails the check and only shows a toast.
			if (activity.currentPage + 1 <= activity.pageCount) {
				activity.currentPage = (1 + activity.currentPage);
				activity.loadPage(activity.currentPage);
			} else {
				activity.showToast(R.string.toonext);
			}
		}

		if (paramView.getId() == R.id.next) {//下一页
			// Page 1 is the floor: on page 1 the check 0 > 0 fails.
			if (activity.currentPage - 1 > 0) {
				activity.currentPage = (-1 + activity.currentPage);
				activity.loadPage(activity.currentPage);
			} else {
				activity.showToast(R.string.toolast);
			}
		}

		if (paramView.getId() == R.id.clear_history) {
			PangkerDialog localPangkerDialog = new PangkerDialog(new ClearHistoryConfirmListener(this), this.activity);
			localPangkerDialog.showConfirmDialog("提示!", "确认清空该直播室的所有聊天记录？",
					false);
		}
	}	
	GroupMessageHistoryActivity activity;
}
