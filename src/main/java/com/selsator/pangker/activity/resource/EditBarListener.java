/*
 * Drives the bottom edit bar of the app list. The constructor binds the select-all, cancel and
 * delete buttons, setEditMode switches the screen's app mode between edit and view, and
 * deleteChecked removes the checked apps. The allSelected flag records whether select-all last
 * checked every row, and FolderItemClickListener updates it when single rows are tapped. The
 * screen's layout must already be set when this is constructed, because the bar is looked up by
 * id.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.Button;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.entity.DirInfo;

final class EditBarListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;
	/** 当前是否全选模式 */
	boolean allSelected;
	/** 底部操作条 */
	private View editBar;
	/**
	 * 全选图标/反选图标
	 */
	Button selectAllButton;
	/** 取消按钮 */
	private Button cancelButton;
	/** 删除按钮 */
	Button confirmButton;

	public EditBarListener(ResLocalManagerActivity activity2) {
		activity = activity2;
		allSelected = false;
		editBar = activity2.findViewById(R.id.app_eidt);
		selectAllButton = (Button) editBar.findViewById(R.id.local_all);
		selectAllButton.setOnClickListener(this);
		cancelButton = (Button) editBar.findViewById(R.id.local_cancel);
		cancelButton.setOnClickListener(this);
		confirmButton = (Button) editBar.findViewById(R.id.local_conf);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Deletes each checked app through the screen, then clears all checks, resets the delete
	 * button to a zero count, refreshes the list, leaves edit mode and asks the screen to show its
	 * empty hint.
	 */
	private void deleteChecked() {
		for (DirInfo appInfo : activity.appAdapter.getCheckedDirs()) {
			activity.deleteApp(appInfo);
		}
		activity.appAdapter.resetChecks();
		confirmButton.setEnabled(false);
		confirmButton.setText("删除(0)");
		activity.appAdapter.notifyDataSetChanged();
		setEditMode(false);
		activity.showAppEmptyHint();
	}

	/**
	 * Entering edit mode always starts with nothing selected: delete is disabled with a zero count
	 * and select-all reads 全选. Leaving edit mode hides the bar. In both cases allSelected is reset
	 * and the adapter's checkboxes are turned on or off to match.
	 */
	public final void setEditMode(boolean isEdit) {
		if (isEdit) {
			activity.appMode = ResLocalModel.Edit;
			editBar.setVisibility(View.VISIBLE);
			confirmButton.setEnabled(false);
			confirmButton.setText("删除(0)");
			selectAllButton.setText("全选");
		} else {
			activity.appMode = ResLocalModel.seeStatu;
			editBar.setVisibility(View.GONE);
		}
		allSelected = false;
		activity.appAdapter.setCheckable(isEdit);
	}

	@Override
	public final void onClick(View view) {
		if (view == selectAllButton) {
			// Each press alternates between checking all rows and clearing them; with 5 rows the
			// first press gives 删除(5) and the next gives 删除( 0 ).
			allSelected = !allSelected;
			int count = activity.appAdapter.getCount();
			if (allSelected) {
				selectAllButton.setText("反选");
				confirmButton.setEnabled(true);
				activity.appAdapter.setAllChecked(true);
				confirmButton.setText("删除(" + count + ")");
			} else {
				selectAllButton.setText("全选");
				confirmButton.setEnabled(false);
				activity.appAdapter.setAllChecked(false);
				confirmButton.setText("删除( 0 )");
			}
			// An empty list keeps delete disabled even after select-all, because there is nothing
			// to delete.
			if (count == 0) {
				confirmButton.setEnabled(false);
			}
		}
		// These are separate if statements, but a clicked view can match at most one of the three
		// buttons.
		if (view == cancelButton) {
			setEditMode(false);
		}
		if (view == confirmButton) {
			deleteChecked();
		}
	}
}
