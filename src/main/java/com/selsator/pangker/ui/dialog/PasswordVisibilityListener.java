/*
 * Switches whether the password edit box shows its characters. Checked uses
 * HideReturnsTransformationMethod, so the text is shown plainly; unchecked restores
 * PasswordTransformationMethod masking. After either change the selection is placed at the end of
 * the text, so the cursor sits after the last character.
 */
package com.selsator.pangker.ui.dialog;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final PasswordDialog dialog;

	PasswordVisibilityListener(PasswordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			dialog.contentEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			dialog.contentEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// setting selection to end of the EditText
		Editable editable = dialog.contentEdit.getText();
		Selection.setSelection(editable, editable.length());
	}
}
