/*
 * Receives the index of the tapped action sheet entry, title row excluded.
 */
package com.selsator.pangker.ui.dialog;

public interface ItemClickCallback {
	void onClick(int which);
}
