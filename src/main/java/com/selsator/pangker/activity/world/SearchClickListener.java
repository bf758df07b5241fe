package com.selsator.pangker.activity.world;

import android.view.View;

import com.selsator.pangker.util.CommonUtil;

final class SearchClickListener implements View.OnClickListener {
	final WorldSearchAcitvity activity;

	SearchClickListener(WorldSearchAcitvity worldsearchacitvity) {
		super();
		this.activity = worldsearchacitvity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.clearView) {
			activity.queryEditText.setText("");
		} else if (view == activity.replyButton) {
			// The keyboard is hidden before the text is read. Blank input only toasts; otherwise
			// refresh() runs before searchWorlds searches the keywords.
			activity.hideSoftInput(view);
			activity.keywords = activity.queryEditText.getInputText().toString();
			if (CommonUtil.isBlank(activity.keywords)) {
				activity.showToast("搜索条件不能为空!");
			} else {
				activity.refresh();
				activity.searchWorlds(activity.keywords);
			}
		}
	}
}
