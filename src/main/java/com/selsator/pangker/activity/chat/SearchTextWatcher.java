/*
 * Keeps LocationSearchController's buttons in step with the search text: after each change, text
 * that is blank once trimmed gives the cancel button its cancel label and hides the clear icon,
 * otherwise the button reads as search and the clear icon shows.
 */
package com.selsator.pangker.activity.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

final class SearchTextWatcher implements TextWatcher {
	final LocationSearchController helper;

	SearchTextWatcher(LocationSearchController controller) {
		helper = controller;
	}

	public final void afterTextChanged(Editable s) {
		if (CommonUtil.isBlank(s.toString().trim())) {
			helper.cancelButton.setText(R.string.cancel);
			helper.clearButton.setVisibility(View.GONE);
			return;
		} else {
			helper.cancelButton.setText(R.string.label_search);
			helper.clearButton.setVisibility(View.VISIBLE);
			return;
		}
	}

	public final void beforeTextChanged(CharSequence text, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence text, int i, int j, int k) {
	}
}
