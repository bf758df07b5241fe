package com.selsator.pangker.ui;

/**
 * Callback that receives the text that was submitted.
 */
public interface OnTextSubmitListener {
	void onTextSubmit(String sendName);
}
