package com.selsator.pangker.ui;

/**
 * itemId is the item's tag, not its position, so removing items does not change it.
 */
public interface MenuActionListener {

	/**
	 * Called with the tag of the clicked action item.
	 * @param itemId
	 */
	default void onItemClick(int itemId) {
		onAction(itemId);
	}

	/** The same click under the name some screens give it. */
	default void onAction(int itemId) {
	}
}
