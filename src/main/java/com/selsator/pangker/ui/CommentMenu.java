/*
 * Builds the comment menu dialog, with either copy only or copy and delete. The two show methods
 * each create a new TextTableDialog with the comment-info title. Each fills the dialog with the
 * matching item array and wires in the item listener set earlier.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.view.View;

import com.selsator.pangker.ui.dialog.TextTableDialog;

/**
 * 复制删除（评论等）
 * 
 */
public class CommentMenu {
	private Context context;
	protected TextTableDialog dialog;
	/**
	 * Ids 1 and 2 tell the copy item apart from the delete item.
	 */
	ActionItem[] copyItems = { new ActionItem(1, "复制") };
	ActionItem[] copyDeleteItems = { new ActionItem(1, "复制"),
			new ActionItem(2, "删除") };
	private DialogClickListener itemClickListener;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;

	public CommentMenu(Context context) {
		this.context = context;
	}

	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * Set this before either show method, since each reads the listener only when it builds its
	 * dialog.
	 */
	public final void setItemClickListener(DialogClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	protected final void showCopyMenu() {
		// Each call builds a new dialog and replaces the one held in dialog.
		dialog = new TextTableDialog(context, (byte) 0);
		dialog.setItemListener(itemClickListener);
		dialog.setTitleText("评论信息");
		dialog.setItemsArray(copyItems);
		dialog.show();
	}

	/**
	 * 操作菜单弹出列表
	 */
	protected final void showCopyDeleteMenu() {
		dialog = new TextTableDialog(context, (byte) 0);
		dialog.setItemListener(itemClickListener);
		dialog.setTitleText("评论信息");
		dialog.setItemsArray(copyDeleteItems);
		dialog.show();
	}
}
