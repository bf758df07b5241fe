/*
 * Callback that receives the index of the chosen menu entry.
 */
package com.selsator.pangker.activity.secret;

/**
 * 菜单选择监听.
 * 
 */
public interface MenuSelectListener {
	void onMenuSelected(int position);
}
