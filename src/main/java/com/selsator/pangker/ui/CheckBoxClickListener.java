/*
 * Flips a row's check box on any click of the row, then reports the click to the table view's item
 * listener with the clicked view's tag.
 */
package com.selsator.pangker.ui;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        checkBox.setChecked(!checkBox.isChecked());
        if(tableView.itemClickListener != null) {
        	// The clicked view's tag must be an Integer holding the item index, or this cast
        	// fails.
        	tableView.itemClickListener.onClick(((Integer)view.getTag()));
        }
    }

    final UITableView tableView;
    private final CheckBox checkBox;

    CheckBoxClickListener(UITableView uitableview, CheckBox checkbox)
    {
        super();
        tableView = uitableview;
        checkBox = checkbox;
    }
}
