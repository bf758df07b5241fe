/*
 * Grid adapter for album directories that keeps a list of checkbox flags parallel to the directory
 * list by index. setDirs replaces the directories and resets every flag to false. In edit mode
 * each cell shows its checkbox, whose state comes from the flags, and selectAll, getCheckedDirs
 * and getCheckedCount read or write the flags by the same index.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

import java.util.ArrayList;
import java.util.List;

public final class AlbumDirAdapter extends BasePhotoAdapter {

	/**
	 * When false, getView hides each checkbox, but the flags are still kept and bound.
	 */
	private boolean editMode = false;

	private Activity activity;
	private List<DirInfo> dirs;
	/**
	 * true 表示被选中
	 */
	private ArrayList<Boolean> checked;

	public AlbumDirAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
		dirs = new ArrayList<DirInfo>();
		checked = new ArrayList<Boolean>();
	}

	public final void clearChecked() {
		checked.clear();
		for (int i = 0; i < dirs.size(); i++) {
			checked.add(false);
		}
	}

	/**
	 * Changes one flag without refreshing the view; id must be below the flag count or
	 * ArrayList.set throws.
	 */
	public final void setChecked(int id, boolean flag) {
		checked.set(id, flag);
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it show up in getCount and
	 * getView.
	 */
	public final void setDirs(List<DirInfo> dirs) {
		this.dirs = dirs;
		clearChecked();
		super.notifyDataSetChanged();
	}

	public final void selectAll(boolean flag) {
		for (int i = 0; i < dirs.size(); i++) {
			checked.set(i, flag);
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Adds one unchecked flag without touching dirs, to pair with a directory the caller appended
	 * to the list it passed to setDirs.
	 */
	public final void appendItem() {
		checked.add(false);
		super.notifyDataSetChanged();

	}

	@Override
	public final int getCount() {
		return dirs.size();
	}

	@Override
	public final Object getItem(int position) {
		return dirs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AlbumDirViewHolder photoViewHolder;
		if (null == convertView) {
			photoViewHolder = new AlbumDirViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.album_item, null);
			photoViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.Album_CheckBox);
			photoViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.Album_img);
			convertView.setTag(photoViewHolder);
		} else {
			photoViewHolder = (AlbumDirViewHolder) convertView.getTag();
		}
		DirInfo dirInfo = (DirInfo) getItem(position);
		if (editMode) {
			photoViewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			photoViewHolder.checkBox.setVisibility(View.GONE);
		}

		// Sizes each thumbnail as a square one third of the screen width, e.g. a 1080 px wide
		// screen gives 360 x 360.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoViewHolder.imageView
				.getLayoutParams();
		params.width = app.getScreenWidth() / 3;
		params.height = app.getScreenWidth() / 3;
		photoViewHolder.imageView.setLayoutParams(params);
		loadUserHeadByName(dirInfo.getPath(), photoViewHolder.imageView);
		photoViewHolder.checkBox.setChecked(checked.get(position));
		return convertView;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		super.notifyDataSetChanged();
	}

	/**
	 * Walks the flags and collects the directory at each true index, so the flag list must not be
	 * longer than dirs.
	 */
	public List<DirInfo> getCheckedDirs() {
		int count = checked.size();
		List<DirInfo> checkDirs = new ArrayList<DirInfo>();
		for (int i = 0; i < count; i++) {
			if (checked.get(i)) {
				checkDirs.add(dirs.get(i));
			}
		}
		return checkDirs;
	}

	/**
	 * Counts the true flags, e.g. [true, false, true] gives 2.
	 */
	public int getCheckedCount() {
		int count = 0;
		for (boolean item : checked) {
			if (item) {
				count++;
			}
		}
		return count;
	}
}
