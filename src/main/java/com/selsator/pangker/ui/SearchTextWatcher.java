/*
 * Shared by both search boxes of EmptyListView. Each edit copies the trimmed text into whichever
 * box differs and shows both clear buttons, or hides them when the trimmed text is blank. It then
 * passes searchEdit's a() result to the callback when one is set.
 */
package com.selsator.pangker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selsator.pangker.util.CommonUtil;

final class SearchTextWatcher implements TextWatcher {
	
	final EmptyListView owner;

	SearchTextWatcher(EmptyListView emptyListView) {
		this.owner = emptyListView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only text counts as blank, so it hides both clear buttons.
		if (CommonUtil.isBlank(s.toString().trim())) {
			owner.clearButton.setVisibility(View.GONE);
			owner.emptyClearButton.setVisibility(View.GONE);
		} else {
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.emptyClearButton.setVisibility(View.VISIBLE);
		}
		if (owner.callback != null)
			owner.callback.onTextSubmit(owner.searchEdit.a());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// This runs before afterTextChanged. The trimmed text is written into any box whose text
		// differs, including the box being edited when its text has leading or trailing spaces.
		owner.setSearchText(s.toString().trim());
	}
}
