/*
 * Routes the choose dialog's two buttons to its ChooseResultListener. Confirm reports true with
 * the selected id and the trimmed input text, or empty text when no edit box was bound. Cancel
 * reports false with empty text, and neither button dismisses the dialog here.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ChooseMenuClickListener implements View.OnClickListener {
	final ChooseMenuDialog dialog;

	ChooseMenuClickListener(ChooseMenuDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.confirmButton) {
			if (dialog.resultListener != null) {
				String content = "";
				if (dialog.inputEdit != null) {
					content = dialog.inputEdit.getText().toString().trim();
				}
				dialog.resultListener.onResult(true, dialog.selectedId, content);
			}
		} else if (v == dialog.cancelButton) {
			if (dialog.resultListener != null) {
				dialog.resultListener.onResult(false, dialog.selectedId, "");
			}
		}

	}
}
