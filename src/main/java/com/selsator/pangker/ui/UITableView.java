/*
 * Grouped vertical list of ActionItem rows, built inside the container inflated from
 * list_container. Items are given with setItems or addItems and appear only when renderItems or
 * commit rebuilds every row. Row backgrounds depend on each row's place: top, center and bottom
 * for several items, or a single-row background for one item. showCheckBoxes must be called before
 * rendering to show the row checkboxes, and each row's click goes to a CheckBoxClickListener
 * holding that row's checkbox.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	private LayoutInflater inflater;

	private LinearLayout itemContainer;
	/**
	 * list of items in the table view
	 */
	private List<ActionItem> items = new ArrayList<ActionItem>();

	/**
	 * Read only by renderItems, and only on the path for several items, so a single row never
	 * shows its checkbox.
	 */
	private boolean checkBoxesShown = false;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入基本布局文件
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.list_container, null);
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		itemContainer = (LinearLayout) rootView.findViewById(R.id.buttonsContainer);
	}

	/**
	 * 绑定数据
	 * 
	 * @param taobar_itemView
	 * @param taobaoInfoItem
	 */
	private void bindItem(View taobar_itemView, ActionItem taobaoInfoItem) {
		// The icon is set only when present. The row's tag becomes the item's actionId.
		if (taobaoInfoItem.getIcon() != null) {
			((ImageView) taobar_itemView.findViewById(R.id.app_img)).setBackgroundDrawable(taobaoInfoItem.getIcon());
		}
		TextView surfaceText = (TextView) taobar_itemView.findViewById(R.id.app_label);
		surfaceText.setText(taobaoInfoItem.getTitle());
		taobar_itemView.setTag(taobaoInfoItem.getTag());
		final CheckBox delete = (CheckBox) taobar_itemView.findViewById(R.id.checkbox_item);
		// The checkbox reflects isActivated, not isChecked, and only when it is visible.
		if (delete.getVisibility() == View.VISIBLE) {
			delete.setChecked(taobaoInfoItem.isActivated());
		}
		// Each row gets its own listener bound to this table and to that row's checkbox.
		taobar_itemView.setOnClickListener(new CheckBoxClickListener(this, delete));
	}

	/**
	 * Renders the items to the view.
	 */
	public final void renderItems() {
		// remove previously added child views.
		itemContainer.removeAllViews();
		// Three cases. With several items, for example three, the rows get the top, center and
		// bottom backgrounds and the last one hides view_line. With one item it gets the
		// single-row background. With none, the container stays empty.
		if (items.size() > 1) {
			int i = 0;
			for (ActionItem item : items) {
				View taobar_itemView = inflater.inflate(R.layout.app_item, null);
				if (i == 0) {
					taobar_itemView.setBackgroundResource(R.drawable.item_bg_top_selector);
				} else if (i == items.size() - 1) {
					taobar_itemView.setBackgroundResource(R.drawable.item_bg_bottom_selector);
				} else {
					taobar_itemView.setBackgroundResource(R.drawable.item_bg_center_selector);
				}
				if (checkBoxesShown)
					taobar_itemView.findViewById(R.id.checkbox_item).setVisibility(View.VISIBLE);
				if (i == items.size() - 1)
					taobar_itemView.findViewById(R.id.view_line).setVisibility(View.GONE);
				bindItem(taobar_itemView, item);
				itemContainer.addView(taobar_itemView);
				i++;
			}
		} else if (items.size() == 1) {
			View taobar_itemView = inflater.inflate(R.layout.app_item, null);
			taobar_itemView.setBackgroundResource(R.drawable.item_bg_group_alone);
			taobar_itemView.findViewById(R.id.view_line).setVisibility(View.GONE);
			bindItem(taobar_itemView, items.get(0));
			itemContainer.addView(taobar_itemView);
		}
	}

	/**
	 * Package-visible so that click listeners in this package can read it; it stays null until
	 * setClickListener.
	 */
	DialogClickListener itemClickListener;

	public final void setClickListener(DialogClickListener listener) {
		this.itemClickListener = listener;
	}

	/** Appends items; they show after the next commit(). */
	public final void addItems(List<ActionItem> more) {
		// setItems keeps the caller's list, so this adds into that same list.
		items.addAll(more);
	}

	public final void commit() {
		renderItems();
	}

	/** Drops all items and their rows. */
	public final void clear() {
		// A new list is assigned, so a list passed earlier to setItems is left unchanged.
		items = new ArrayList<ActionItem>();
		itemContainer.removeAllViews();
	}

	/**
	 * 设置 item.
	 * 
	 * @param items
	 */
	public final void setItems(List<ActionItem> items) {
		this.items = items;
	}

	/**
	 * 是否可见
	 * 
	 */
	public final void showCheckBoxes() {
		checkBoxesShown = true;
	}

}
