/*
 * Receives whether confirm was pressed, the selected item id and any typed text.
 */
package com.selsator.pangker.ui.dialog;

public interface ChooseResultListener {

	public void onResult(boolean success, int id, String content);
}
