/*
 * Reacts to the blacklist switch on the user-menu screen. While effective, a checked change is
 * refused for the viewer's own id or an already blocked id; otherwise it hands off to
 * UserInfoMenuActivity to confirm the add. Before code resets the switch it clears effective, so
 * that one programmatic change is ignored and the flag turns back on.
 */
package com.selsator.pangker.activity;

import android.widget.CompoundButton;

/**
 * 加入黑名单监听器
 */
final class BlacklistCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * One-shot guard: when false, only the next checked change is ignored.
	 */
	private boolean effective = true;
	final UserInfoMenuActivity activity;

	private BlacklistCheckListener(UserInfoMenuActivity activity) {
		this.activity = activity;
	}

	BlacklistCheckListener(UserInfoMenuActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * 控制点击事件是否生效
	 * 
	 * @param isChecked
	 *            是否生效
	 */
	public void setEffective(boolean isChecked) {
		String msg = "设置点击是否生效>>>isCheckEffective=" + isChecked;
		this.effective = isChecked;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String msg = "点击变更>>>onCheckedChanged;isChecked=" + isChecked;
		if (effective) {
			msg = "点击变更(生效点击)>>>onCheckedChanged;isChecked=" + isChecked;

			if (activity.userItem.getUserId().equals(activity.mApplication.getUserId2())) {
				activity.showToast("不能添加自己到黑名单!");
				return;
			}
			if (activity.mApplication.isInBlockedList(activity.userItem.getUserId())) {
				activity.showToast(R.string.tip_blacklist_exist);
				return;
			}
			UserInfoMenuActivity.confirmAddBlacklist(activity);
		} else {
			msg = "点击变更(无效点击)>>>onCheckedChanged;isChecked=" + isChecked;
			// Restores the guard after swallowing one change, so the next toggle by the user is
			// handled again.
			setEffective(true);
		}
	}
}
