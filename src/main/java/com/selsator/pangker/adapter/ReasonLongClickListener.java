/*
 * Shows the adapter's shared copy menu when a reason text is long pressed. The dialog is created
 * once, and on each press its item listener is rebound to this row's position.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.ui.dialog.TextTableDialog;

final class ReasonLongClickListener implements View.OnLongClickListener {
	private final int position;
	final BoxResAdapter adapter;

	ReasonLongClickListener(BoxResAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.menuDialog == null) {
			adapter.menuDialog = new TextTableDialog(adapter.activity, (byte) 0);
		}
		adapter.menuDialog.setItemListener(new CopyReasonListener(adapter, position));
		adapter.menuDialog.replaceItems(adapter.menuItems);
		adapter.menuDialog.setTitleText("文字信息");
		adapter.menuDialog.show();
		// Returning true consumes the long press, so a click is not also delivered to the view.
		return true;
	}
}
