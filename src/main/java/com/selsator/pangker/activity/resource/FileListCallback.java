/*
 * Receives a loaded directory listing for the file manager screen and shows it as a single list,
 * folders first and then files.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.DirectoryFiles;
import com.selsator.pangker.entity.LocalFileItem;

import java.util.ArrayList;
import java.util.List;

final class FileListCallback implements DirectoryFilesCallback {
	
	final FileManagerActivity activity;

	FileListCallback(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFilesLoaded(DirectoryFiles files) {
		final List<LocalFileItem> fileList = new ArrayList<>();
		fileList.addAll(files.getDirs());
		fileList.addAll(files.getFiles());
		// The view scrolls back to the top before the new list is set, so it does not keep the
		// previous directory's scroll position.
		activity.listView.setSelection(0);
		activity.fileAdapter.setFiles(fileList);
	}
}
