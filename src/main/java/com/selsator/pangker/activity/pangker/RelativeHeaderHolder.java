/*
 * View holder for a pinyin section header row in the relatives list, caching its title text view.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.TextView;

/**
 * 
 * RelativeHeaderHolder.java
 * 
 * 亲友列表的拼音分组标题
 */
final class RelativeHeaderHolder {
	TextView text;
	final RelativeUserAdapter adapter;

	RelativeHeaderHolder(RelativeUserAdapter adapter) {
		this.adapter = adapter;
	}
}
