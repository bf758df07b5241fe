/*
 * Plain holder that pairs a list item's data with its view and a selection flag.
 */
package com.selsator.pangker.ui;

import android.view.View;

/**
 * List's item holder.
 *
 */
public final class ItemHolder {

	public Object data;
	
	public View view;
	
	public boolean selected;
}
