/*
 * Shows a bottom-anchored menu dialog built from a title, items, an optional special row and a
 * cancel row, and reports taps to the callback by index. MenuListAdapter supplies the rows, and
 * ActionSheetItemClickListener dismisses the dialog and maps row positions back to indices.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selsator.pangker.activity.R;

public final class ActionSheetDialog {

	public static Dialog show(Context context, String title,
			String[] itemTextStrings, String special, final ItemClickCallback callback) {
		final Dialog menuDialog = new Dialog(context,
				R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.alert_dialog_menu_layout, null);
		// A minimum width far above any screen width makes the content stretch to the full dialog
		// width.
		layout.setMinimumWidth(10000);
		ListView listView = (ListView) layout.findViewById(R.id.content_list);
		MenuListAdapter adapter = new MenuListAdapter(context, title, itemTextStrings, special, "取消");
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new ActionSheetItemClickListener(title, menuDialog, callback, listView));
		Window dialogWindow = menuDialog.getWindow();
		// These are the window's own attributes, edited before show; the gravity pins the sheet to
		// the bottom.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		menuDialog.onWindowAttributesChanged(lp);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.setContentView(layout);
		menuDialog.show();
		return menuDialog;
	}

}
