/*
 * Adds nothing to ActionItem; the constructor hands tag, title and the activated flag straight to
 * it.
 */
package com.selsator.pangker.ui;

/**
 * The name the room menus give to an ActionItem shown in a TextTableDialog: an id, its text and
 * whether it is the marked one.
 */
public class TextTableItem extends ActionItem {

	public TextTableItem(int tag, String title, boolean activated) {
		super(tag, title, activated);
	}
}
