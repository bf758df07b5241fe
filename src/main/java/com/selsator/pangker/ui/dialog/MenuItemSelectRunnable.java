/*
 * Moves the single selection to the tapped row by unmarking the item at the old position, marking
 * the new one and redrawing the list. It then reports the row's edit box and item id to the edit
 * listener, and does so even when the row was already selected.
 */
package com.selsator.pangker.ui.dialog;

final class MenuItemSelectRunnable implements Runnable {
	final MenuItemClickListener click;

	MenuItemSelectRunnable(MenuItemClickListener click) {
		super();
		this.click = click;
	}

	@Override
	public void run() {
		if (click.adapter.checkMode && click.adapter.selectedPosition != click.position) {
			click.adapter.getMenuItem(click.adapter.selectedPosition).setSelected(false);
			click.adapter.getMenuItem(click.position).setSelected(true);
			click.adapter.selectedPosition = click.position;
			click.adapter.notifyDataSetChanged();
		}
		click.adapter.editListener.onEditTextBound(click.editText, click.adapter.getMenuItem(click.position).getId());
	}
}
