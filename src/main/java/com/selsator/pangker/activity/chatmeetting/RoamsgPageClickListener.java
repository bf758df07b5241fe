/*
 * Pages the roaming-message list. lastButton raises currentPage and sets scrollToBottom,
 * nextButton lowers it and clears the flag, and both then reload through loadMessages.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

/**
 * 会议记录翻页
 * 
 */
final class RoamsgPageClickListener implements
		View.OnClickListener {
	
	
	RoamsgPageClickListener(
			GroupRoamsgActivity paramGroupRoamsgActivity) {
		this.activity = paramGroupRoamsgActivity;
	}

	public final void onClick(View paramView) {
		if (paramView == this.activity.lastButton) {
			// Non-admins stop at page 10 even when pageCount is higher; e.g. pageCount 15 and
			// currentPage 10 returns here, while an admin may go up to pageCount.
			if (!this.activity.mApplication
					.getCurrentUserGroup().isGroupAdmin()) {
				if (this.activity.pageCount > 10) {
					if (this.activity.currentPage >= 10)
						return;
				} else if (this.activity.currentPage >= this.activity.pageCount)
					return;
			} else if (this.activity.currentPage >= this.activity.pageCount)
				return;
			this.activity.scrollToBottom = true;
			this.activity.currentPage = 1 + this.activity.currentPage;
			this.activity.loadMessages();
		}
		if (paramView == this.activity.nextButton) {
			// Page 1 is the lowest page.
			if (this.activity.currentPage == 1)
				return;
			this.activity.scrollToBottom = false;
			this.activity.currentPage = -1 + this.activity.currentPage;
			this.activity.loadMessages();
		}
	}
	
	GroupRoamsgActivity activity;

}
