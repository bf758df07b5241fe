/*
 * Callback that receives the editor's text when InputDialog's confirm button is pressed.
 */
package com.selsator.pangker.ui.dialog;

public interface InputListener {
	public void onSubmit(String text);
}
