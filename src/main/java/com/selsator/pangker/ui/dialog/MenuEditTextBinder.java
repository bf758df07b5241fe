/*
 * Records each tapped menu item's id on the choose dialog. For id 0 it also makes that row's edit
 * box the dialog's input, applying the hint, focus, cursor at the start and an EmojiLengthFilter
 * of 50.
 */
package com.selsator.pangker.ui.dialog;

import android.text.InputFilter;
import android.widget.EditText;

import com.selsator.pangker.input.EmojiLengthFilter;

final class MenuEditTextBinder implements EditTextBindListener {
	
	final ChooseMenuDialog dialog;
	private final String hint;
	private final int maxLength;

	MenuEditTextBinder(ChooseMenuDialog dialog,
			String hint) {
		super();
		this.dialog = dialog;
		
		this.hint = hint;
		this.maxLength = 50;
	}

	@Override
	public void onEditTextBound(EditText editText, int id) {
		// Other ids leave any earlier inputEdit in place, so a confirm may still read text from
		// it.
		if (id == 0) {
			dialog.inputEdit = editText;
			dialog.inputEdit.setHint(hint);
			dialog.inputEdit.requestFocus();
			dialog.inputEdit.setSelection(0);
			dialog.inputEdit.setFilters(new InputFilter[] { new EmojiLengthFilter(maxLength, dialog.getContext()) });
		}
		dialog.selectedId = id;
	}
}
