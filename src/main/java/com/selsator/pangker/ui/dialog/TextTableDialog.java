/*
 * Dialog showing a title and a table of ActionItem rows; it closes on an outside touch. Rows reach
 * the UITableView through addItems followed by commit. setItems(List) adds to what is already
 * there, while replaceItems, updateItem and the tag overload clear the table first. The listener
 * from setItemListener goes to the table for row clicks. Most methods after setTitle forward to
 * replaceItems, setItemListener or setTitleText under other names.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.UITableView;
import com.selsator.pangker.ui.DialogClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 纯文字表格Dialog
 * 
 */
public class TextTableDialog extends Dialog {

	private EmojiconTextView titleView;
	private UITableView tableView;
	private DialogClickListener listener;

	public TextTableDialog(Context context) {
		super(context, R.style.MyDialog);
		// 去掉title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	public TextTableDialog(Context context, byte theme)
	{
		super(context, R.style.MyDialog);
		// 去掉title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.txt_dialog);
		setCanceledOnTouchOutside(true);

		titleView = (EmojiconTextView) findViewById(R.id.txtTitle);
		tableView = (UITableView) findViewById(R.id.tableView);
	}

	public void refresh() {
		// Clears rows without calling commit.
		tableView.clear();// 清空
	}

	/**
	 * 设置条目点击监听
	 * 
	 * @param listener
	 */
	public void setItemListener(DialogClickListener listener) {
		this.listener = listener;
		tableView.setClickListener(listener);
	}

	/**
	 * 设置 Title
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * 设置一个条目数组
	 * 
	 * @param items
	 */
	public void setItems(List<ActionItem> items) {
		// Adds items without clearing; callers that replace the content clear first, as
		// replaceItems does.
		tableView.addItems(items);
		tableView.commit();
	}

	/**
	 * 更新
	 * 
	 * @param items
	 * @param position
	 */
	public void updateItem(List<ActionItem> items, int position) {
		// Toggles the item at position in the caller's list, then rebuilds the whole table from
		// that list; position must be within the list.
		items.get(position).toggle();
		tableView.clear();
		setItems(items);
	}

	/**
	 * 设置条目数组
	 * 
	 * @param items
	 */
	public void setItemsArray(ActionItem[] items) {
		setItems(Arrays.asList(items));
	}

	/**
	 * 替换条目 条目会清空后加载显示
	 * 
	 * @param items
	 */
	public void replaceItems(ActionItem[] items) {
		List<ActionItem> lItems = Arrays.asList(items);
		tableView.clear();// 全部清空
		setItems(lItems);
	}

	@Override
	public void setTitle(int resId) {
		// Writes into the layout's own title view, because FEATURE_NO_TITLE removed the window
		// title bar.
		titleView.setText(resId);
	}

	// Other names the screens use for the members above.

	public void setItems(ActionItem[] items) {
		// Replaces the rows, unlike setItems(List), which adds to the existing ones.
		replaceItems(items);
	}

	public void setMenuItems(ActionItem[] items) {
		replaceItems(items);
	}

	public void setActionItems(ActionItem[] items) {
		replaceItems(items);
	}

	public void setDialogClickListener(DialogClickListener listener) {
		setItemListener(listener);
	}

	public void setDialogListener(DialogClickListener listener) {
		setItemListener(listener);
	}

	public void setMenuClickListener(DialogClickListener listener) {
		setItemListener(listener);
	}

	public void setListener(DialogClickListener listener) {
		setItemListener(listener);
	}

	public void setDialogTitle(String title) {
		setTitleText(title);
	}

	public void setMenuTitle(String title) {
		setTitleText(title);
	}

	/** Shows items with the one whose tag is selectedTag marked. */
	public void setItems(List<ActionItem> items, int selectedTag) {
		// Activates each item whose tag equals selectedTag and is not already active; other items
		// keep their state. With tags 1, 2, 3 and selectedTag 2, only the second is activated, and
		// an active first item stays active.
		for (ActionItem item : items) {
			if (item.getTag() == selectedTag && !item.isActivated()) {
				item.activate();
			}
		}
		tableView.clear();
		setItems(items);
	}

	/** Draws the items again, e.g. after their marks changed. */
	public void refreshItems() {
		// Commits again without adding or clearing items.
		tableView.commit();
	}
}
