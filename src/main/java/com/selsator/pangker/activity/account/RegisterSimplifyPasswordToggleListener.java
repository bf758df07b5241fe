/*
 * Toggles the simplified register screen's password field between visible and masked text. The
 * check box text changes with each toggle to name the action it will perform next.
 */
package com.selsator.pangker.activity.account;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class RegisterSimplifyPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterSimplifyActivity activity;
	RegisterSimplifyPasswordToggleListener(RegisterSimplifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean ischecked) {
		if (ischecked) {
			button.setText("隐藏");
			activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			button.setText("显示");
			activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Putting the selection at the text length leaves the cursor after the last character, so
		// editing resumes at the end after each toggle.
		Editable etable = activity.passwordEdit.getText();
		Selection.setSelection(etable, etable.length());
	}
}
