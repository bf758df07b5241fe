/*
 * Emoticon button handler for the share detail screen.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.activity.R;

final class ResGroupShareEmoticonClickListener implements View.OnClickListener {
	final ResGroupShareActivity activity;

	ResGroupShareEmoticonClickListener(ResGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_emov:
			activity.hideSoftInput(activity.detailEdit);
			// Hides the keyboard for the detail edit field, then shows the emoticon view if it is
			// gone or hides it otherwise; clicks from other ids do nothing.
			if (activity.emoView.getVisibility() == View.GONE) {
				activity.emoView.setVisibility(View.VISIBLE);
				return;
			}
			activity.emoView.setVisibility(View.GONE);
			break;
		}
	}
}
