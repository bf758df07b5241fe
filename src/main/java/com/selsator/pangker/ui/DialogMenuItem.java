/*
 * Adds nothing to ActionItem; the constructor passes tag and title straight to it.
 */
package com.selsator.pangker.ui;

/**
 * The name some menus give to an ActionItem: an id and its text.
 */
public class DialogMenuItem extends ActionItem {

	public DialogMenuItem(int tag, String title) {
		super(tag, title);
	}
}
