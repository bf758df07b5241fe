/*
 * Single-choice dialog over a fixed list of PopuMenuItem entries. The constructor inflates the
 * layout, wires both buttons to one ChooseMenuClickListener and attaches a MenuItemAdapter.
 * showMenu then sets the title and installs a MenuEditTextBinder through the adapter, which marks
 * the first item selected; it also preselects the first item's id and shows the dialog. The
 * adapter, binder and click listener read and write the package-visible fields selectedId,
 * inputEdit and resultListener directly.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.PopuMenuItem;

import java.util.Arrays;
import java.util.List;

/**
 * 选择Dialog 用作单选
 *
 */
public final class ChooseMenuDialog extends Dialog {

	Context context;

	private TextView  titleView;

	private ListView listView;
	Button confirmButton;
	Button cancelButton;

	private RelativeLayout submitLayout;

	private MenuItemAdapter menuAdapter;

	ChooseResultListener resultListener;
	EditText inputEdit;

	List<PopuMenuItem> menuItems;
	/**
	 * -1 until showMenu sets it to the first item's id; after that it holds the id of the last
	 * tapped item.
	 */
	int selectedId = -1;

	private View.OnClickListener clickListener= new ChooseMenuClickListener(this);

	public ChooseMenuDialog(Context context, PopuMenuItem[] items) {
		super(context, R.style.MyDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		// Arrays.asList wraps the caller's array without copying, so selected flags set on these
		// items are seen by whoever holds the array.
		this.menuItems = Arrays.asList(items);
		setContentView(R.layout.dialog_choose);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_menus);

		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		submitLayout = (RelativeLayout) findViewById(R.id.rl_submit);

		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		menuAdapter = new MenuItemAdapter(this);
		listView.setAdapter(menuAdapter);
	}

	/**
	 * 传入title，title为空时不设置
	 * 
	 * @param title
	 * @param hintTxt
	 * @param resultListener
	 */
	public void showMenu(String title, String hintTxt, ChooseResultListener resultListener) {
		// Whitespace-only counts as empty, leaving the layout's current title text in place.
		boolean titleEmpty = title == null || title.trim().equals("");
		if (!titleEmpty) {
			titleView.setText(title);
		}

		this.resultListener = resultListener;
		menuAdapter.setEditListener(new MenuEditTextBinder(this, hintTxt));

		submitLayout.setVisibility(View.VISIBLE);
		// items must not be empty, since get(0) needs at least one entry.
		selectedId = menuItems.get(0).getId();

		show();
	}

	@Override
	public void dismiss() {
		// Clears every selected flag so the shared items start unmarked the next time the list is
		// shown.
		for (PopuMenuItem menu : menuItems) {
			menu.setSelected(false);
		}
		super.dismiss();
	}
}
