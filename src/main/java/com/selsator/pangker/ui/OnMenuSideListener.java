/*
 * Callback for the side a sliding menu moved to; the code here uses sides 0 and 1.
 */
package com.selsator.pangker.ui;

public interface OnMenuSideListener
{

	void onSideChanged(int side);
}
