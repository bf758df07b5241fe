/*
 * Adapts an action sheet's rows: an optional title first, then the items, an optional special row
 * and the cancel row. Each row is drawn with its own layout according to its type. A type array
 * parallel to the rows, filled in the constructor, picks the layout, and the title row is disabled
 * for taps.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

final class MenuListAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private int[] itemTypes;// ItemsType: 2 is Special Item; 1 is Title; 0
							// is other Item; 3 is cancel Item;
	private boolean hasTitle = false;

	public MenuListAdapter(Context context, String title, String[] items, String special, String cancle) {
		// Null or empty items still give a list, so only the title, special and cancel rows may
		// appear.
		if (items == null || items.length == 0) {
			this.items = new ArrayList<String>();
		} else {
			this.items = CommonUtil.toList(items);
		}
		// The three extra slots cover the title, special and cancel rows, and unset slots stay 0,
		// the plain item type. Title T, items A and B, special S and cancel C give rows T, A, B,
		// S, C with types 1, 0, 0, 2, 3.
		itemTypes = new int[this.items.size() + 3];
		this.context = context;
		if (title != null && !title.equals("")) {
			itemTypes[0] = 1;
			hasTitle = true;
			this.items.add(0, title);
		}
		if (special != null && !special.equals("")) {
			// The row count before adding is the index the special row will take.
			itemTypes[this.items.size()] = 2;
			this.items.add(special);
		}
		if (cancle != null && !cancle.equals("")) {
			itemTypes[this.items.size()] = 3;
			this.items.add(cancle);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String buttonTextString = (String) getItem(position);
		int position_typoe = itemTypes[position];
		MenuSelectionHolder selectionHolder;
		// A recycled row is reused only when its holder's stored type matches, since each type
		// uses a different layout.
		if (convertView == null || ((MenuSelectionHolder) convertView.getTag()).position != position_typoe) {
			selectionHolder = new MenuSelectionHolder();
			if (position_typoe == 3) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
			} else {
				if (position_typoe == 0) {
					convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
				} else if (position_typoe == 1) {
					convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
				} else if (position_typoe == 2) {
					convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_special, null);
				}
			}
			selectionHolder.titleView = (TextView) convertView.findViewById(R.id.popup_text);
			// The holder keeps the row type, which the reuse check above compares against.
			selectionHolder.position = position_typoe;
			convertView.setTag(selectionHolder);
		} else {
			selectionHolder = (MenuSelectionHolder) convertView.getTag();
		}
		selectionHolder.titleView.setText(buttonTextString);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// The title row cannot be tapped, so the list sends no click for it.
		if (position == 0 && hasTitle) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}
}
