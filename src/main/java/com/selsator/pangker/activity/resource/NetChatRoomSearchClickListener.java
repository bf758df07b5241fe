/*
 * Routes clicks from the search screen's back, search and clear buttons, hiding the soft keyboard
 * before leaving or searching.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

final class NetChatRoomSearchClickListener implements View.OnClickListener {

	final NetChatRoomSearchActivity activity;

	NetChatRoomSearchClickListener(NetChatRoomSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			activity.hideSoftInput(v);
			activity.finish();
			break;
		case R.id.btn_reply:
			activity.hideSoftInput(v);
			activity.keyword = activity.queryEdit.getText().toString();
			// A blank keyword only shows a toast. Otherwise the activity is reset through init and
			// the search button is disabled, so a second tap cannot start another search. The
			// search then runs with the new keyword.
			if (CommonUtil.isBlank(activity.keyword)) {
				activity.showToast("搜索条件不能为空!");
			} else {
				activity.queryEdit.clearFocus();
				activity.init();
				activity.replyButton.setEnabled(false);
				activity.searchGroups(activity.keyword);
			}
			break;
		case R.id.btn_clear:
			activity.queryEdit.setText("");
			break;
		default:
			break;
		}
	}

}
