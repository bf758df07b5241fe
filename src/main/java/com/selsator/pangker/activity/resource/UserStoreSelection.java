/*
 * Holds a position, a page number and a growing list of DirInfo for the store activity. They start
 * at 0, 0 and empty.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.DirInfo;

import java.util.ArrayList;
import java.util.List;

final class UserStoreSelection {

	final ResUserStoreActivity activity;

	private int position;

	private int page;

	private List<DirInfo> dirs;

	UserStoreSelection(ResUserStoreActivity activity) {
		this.activity = activity;

		position = 0;
		page = 0;
		dirs = new ArrayList<DirInfo>();

	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void addDirs(List<DirInfo> dirs) {
		this.dirs.addAll(dirs);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Returns the live list, so changes made by a caller show up here, and clearDirs empties the
	 * list that callers hold.
	 */
	public List<DirInfo> getDirs() {
		return dirs;
	}

	public void clearDirs() {
		this.dirs.clear();
	}

	public int getDirCount() {
		return dirs != null ? dirs.size() : 0;
	}
}
