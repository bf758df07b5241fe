package com.selsator.pangker.ui;

/**
 * The name some menus give to an ActionItem: an id and its text.
 */
public class PopMenuItem extends ActionItem {

	public PopMenuItem(int tag, String title) {
		super(tag, title);
	}
}
