/*
 * Receives the dialog and true for confirm or false for cancel.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;

public interface DialogCallback {

	public void onClick(Dialog dialog, boolean which);

}
