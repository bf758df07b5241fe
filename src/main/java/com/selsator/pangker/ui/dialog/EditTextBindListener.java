/*
 * Called when a menu row is tapped, with that row's edit box and item id.
 */
package com.selsator.pangker.ui.dialog;

import android.widget.EditText;

public interface EditTextBindListener {

	public void onEditTextBound(EditText editText, int id);
}
