/*
 * Click handler for the hot group screen. Only the back button does anything, and it closes the
 * activity; any other view id is ignored.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.view.View.OnClickListener;

import com.selsator.pangker.activity.R;

final class HotGroupClickListener implements OnClickListener {
	private HotGroupActivity activity;
	HotGroupClickListener(HotGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		default:
			break;
		}
	}
	
}
