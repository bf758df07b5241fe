/*
 * Emoticon button handler that hides the keyboard for the detail edit field and toggles the
 * emoticon view; clicks from any other id are ignored.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.activity.R;

final class TextGroupShareEmoticonClickListener implements View.OnClickListener {
	final TextGroupShareActivity activity;

	TextGroupShareEmoticonClickListener(TextGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_emov:
			activity.hideSoftInput(activity.detailEdit);
			activity.emoView.toggle();
			break;
		}
	}
}
