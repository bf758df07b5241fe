package com.selsator.pangker.activity.pangker;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * RelativeUserHolder.java
 * 
 * 亲友列表项
 */
public final class RelativeUserHolder {
	/**
	 * Caches the child views of a recycled row so findViewById is not repeated on every bind.
	 */
	public TextView nameView;
	public TextView signView;
	public ImageView iconView;
	final RelativeUserAdapter adapter;

	public RelativeUserHolder(RelativeUserAdapter adapter) {
		this.adapter = adapter;
	}
}
