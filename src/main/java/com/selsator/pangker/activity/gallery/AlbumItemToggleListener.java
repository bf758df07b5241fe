/*
 * Keeps the shared static list ImageFileActivity.selectedPaths in step with checkbox toggles on
 * the album grid, capped at nine paths. Below the cap, a toggle adds or removes the item's path,
 * updates the check mark, rewrites the submit label as the finish text plus "(n/9)" and refreshes
 * the submit buttons. At the cap, the toggle is forced back off and the activity decides whether
 * the item's value can be removed instead.
 */
package com.selsator.pangker.activity.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.OnItemToggleListener;
import com.selsator.pangker.util.uploadspeak.ImageItem;

/**
 * 照片相册Item选中事件，并对其他按钮显示数做出变化
 * 
 * @browser com.selsator.pangker.activity.gallery.AlbumActivity
 * 
 */
final class AlbumItemToggleListener implements OnItemToggleListener {

	final AlbumActivity albumActivity;

	AlbumItemToggleListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public final void onToggle(ToggleButton toggleButton, int position,
			boolean isChecked, ImageView checkFlag) {
		// This branch runs when nine or more paths are already held, whatever isChecked says, so
		// the button and check flag are reset first.
		if (ImageFileActivity.selectedPaths.size() >= 9) {
			toggleButton.setChecked(false);
			checkFlag.setVisibility(View.GONE);
			// -阙值已达，去除新值
			boolean canRemove = albumActivity.canRemoveValue((ImageItem) albumActivity.imageItems.get(position));
			// In this branch the submit label is not rewritten; a limit message is shown only when
			// removal fails.
			if (!canRemove) {
				// 去除失败
				Toast.makeText(
						albumActivity,
						albumActivity.getResources().getString(R.string.only_choose_num),
						200).show();
				return;
			}
		} else {
			if (isChecked) {
				checkFlag.setVisibility(View.VISIBLE);
				ImageFileActivity.selectedPaths.add(((ImageItem) albumActivity.imageItems.get(position)).getImagePath());
				// After the third pick, for example, the label reads the finish text followed by
				// "(3/9)".
				albumActivity.submitButton.setText(albumActivity.getResources().getString(R.string.finish)
						+ "(" + ImageFileActivity.selectedPaths.size() + "/9)");
			} else {
				// remove(Object) drops the first equal path string; a path that is not in the list
				// leaves it unchanged.
				ImageFileActivity.selectedPaths.remove(((ImageItem) albumActivity.imageItems.get(position)).getImagePath());
				checkFlag.setVisibility(View.GONE);
				albumActivity.submitButton.setText(albumActivity.getResources().getString(R.string.finish)
						+ "(" + ImageFileActivity.selectedPaths.size() + "/9)");
			}
			albumActivity.refreshSubmitButtons();
		}

	}

}
