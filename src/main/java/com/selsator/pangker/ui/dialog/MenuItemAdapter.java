/*
 * Supplies ChooseMenuDialog's list rows, one per PopuMenuItem, and keeps the single-choice state.
 * setEditListener, called from showMenu, turns on check mode and selects position 0. getView draws
 * each row with a background chosen by its place in the list and a filled or empty radio icon. It
 * shows an edit box only for the selected item that has isWithEtMore. Each row gets a
 * MenuItemClickListener that posts the selection change through handler.
 */
package com.selsator.pangker.ui.dialog;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.PopuMenuItem;

final class MenuItemAdapter extends BaseAdapter {
	final ChooseMenuDialog dialog;
	/**
	 * Count read once at construction and used only to pick backgrounds; getCount reads the list
	 * size live.
	 */
	private int itemCount = 0;

	/**
	 * The no-argument Handler binds to the constructing thread's looper, here the one building the
	 * dialog, so posted runnables run there.
	 */
	Handler handler = new Handler();

	// 验证是否单选
	boolean checkMode;
	EditTextBindListener editListener;
	/**
	 * -1 until setEditListener; afterwards the position whose item is marked, which
	 * MenuItemSelectRunnable unmarks on the next change.
	 */
	int selectedPosition = -1;
	
	/**
	 * Holder of the row bound most recently; overwritten on each getView call.
	 */
	private MenuItemViewHolder viewHolder;

	public MenuItemAdapter(ChooseMenuDialog dialog) {
		super();
		this.dialog = dialog;
		itemCount = dialog.menuItems.size();
	}

	@Override
	public int getCount() {
		return dialog.menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	public PopuMenuItem getMenuItem(int position) {
		return this.dialog.menuItems.get(position);
	}

	public void setEditListener(EditTextBindListener editListener) {
		this.editListener = editListener;
		// Assigns 0 and tests it, so the first item is marked and checkMode becomes true.
		if ((selectedPosition = 0) >= 0) { // 默认第一个
			getMenuItem(selectedPosition).setSelected(true);
			checkMode = true;
		} else {
			checkMode = false;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 填充视图
		PopuMenuItem menuItem = getMenuItem(position);

		// Recycled rows carry their holder as the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			viewHolder = new MenuItemViewHolder(this);
			convertView = LayoutInflater.from(dialog.context).inflate(R.layout.menu_item, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ly_item);
			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_menu_name);
			viewHolder.contentEdit = (EditText) convertView.findViewById(R.id.et_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MenuItemViewHolder) convertView.getTag();
		}

		// One item gets the standalone background. With more items, position 0 gets the top one,
		// itemCount - 1 the bottom one and the rest the center one; for 3 items that gives 0 top,
		// 1 center, 2 bottom.
		switch (itemCount) {
		// 一条
		case 1:
			viewHolder.layout.setBackgroundResource(R.drawable.list_bg_but_alone);
			break;
		// 多条：首条、末条、中间
		default:
			if (position == 0) {
				viewHolder.layout.setBackgroundResource(R.drawable.item_bg_top_selector);
				break;
			} else if (position == itemCount - 1) {
				viewHolder.layout.setBackgroundResource(R.drawable.item_bg_bottom_selector);
			} else {
				viewHolder.layout.setBackgroundResource(R.drawable.item_bg_center_selector);
			}
			break;
		}

		
		// Icon and edit box follow the item's selected flag, so rows must be redrawn via
		// notifyDataSetChanged after flags change.
		if (checkMode) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			if (menuItem.isSelected()) {
				viewHolder.checkIcon.setImageResource(R.drawable.icon32_radio_p);
				if (menuItem.isWithEtMore()) {
					viewHolder.contentEdit.setVisibility(View.VISIBLE);
				} else {
					viewHolder.contentEdit.setVisibility(View.GONE);
				}
			} else {
				viewHolder.checkIcon.setImageResource(R.drawable.icon32_radio);
				viewHolder.contentEdit.setVisibility(View.GONE);
			}
		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
		}

		viewHolder.nameView.setText(menuItem.getName());
		// A new listener on each bind captures this row's current position and edit box, because
		// recycled views move between positions.
		viewHolder.layout.setOnClickListener(new MenuItemClickListener(this, position, viewHolder.contentEdit));

		return convertView;
	}
}
