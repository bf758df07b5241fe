/*
 * Callback that receives one string result.
 */
package com.selsator.pangker.ui;

public interface OnStringResultListener
{
	void onResult(String str);
}
