/*
 * Dismisses the sheet on any row tap and passes the callback an index with the title row removed.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ActionSheetItemClickListener implements AdapterView.OnItemClickListener {
	private final String title;
	private final Dialog dialog;
	private final ItemClickCallback callback;
	private final ListView listView;

	ActionSheetItemClickListener(String title, Dialog menuDialog, ItemClickCallback callback, ListView listView) {
		this.title = title;
		this.dialog = menuDialog;
		this.callback = callback;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// With a title, row positions shift back by one: title T with items A and B puts B at row
		// 2, which gives 1. In both branches, cancel reports items.length, or one more when there
		// is a special row.
		if (title == null || title.equals("") || position - 1 < 0) {
			dialog.dismiss();
			callback.onClick(position);
			listView.requestFocus();
		} else {
			dialog.dismiss();
			callback.onClick(position - 1);
			listView.requestFocus();
		}
	}

}
