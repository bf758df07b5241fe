/*
 * Handles both password dialog buttons, but only when a ButtonResultListener is set. Cancel
 * reports false. Confirm with blank text shows a toast and keeps the dialog open; otherwise it
 * reports true, then passes the text and remember flag to any confirm listener. Either button then
 * dismisses.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;
import android.widget.Toast;

final class PasswordDialogClickListener implements View.OnClickListener {
	final PasswordDialog dialog;

	PasswordDialogClickListener(PasswordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.resultListener != null) {
			if (v == dialog.cancelButton) {
				dialog.resultListener.buttonResult(false);
			} else if (v == dialog.confirmButton) {
				if (!dialog.hasContent()) {
					Toast.makeText(dialog.context, "密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.resultListener.buttonResult(true);
				if (dialog.confirmListener != null) {
					dialog.confirmListener.onConfirm(dialog.getContent(), dialog.recordCheck.isChecked());
				}
			}
			dialog.dismiss();
		}
	}
}
