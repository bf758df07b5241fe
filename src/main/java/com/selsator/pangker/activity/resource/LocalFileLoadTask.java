/*
 * Lists one directory in the background and returns its entries as a DirectoryFiles, with
 * directories and files in two separately sorted lists. onPreExecute shows the activity's progress
 * bar, doInBackground picks a type and icon for each entry from its name suffix, and onPostExecute
 * hides the bar and hands the result to the optional callback.
 */
package com.selsator.pangker.activity.resource;

import android.os.AsyncTask;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirectoryFiles;
import com.selsator.pangker.entity.LocalFileItem;
import com.selsator.pangker.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: LocalFileLoadTask
 * @Description: 异步加载本地文件目录
 */
final class LocalFileLoadTask extends AsyncTask {
	/**
	 * May be null, in which case finishing only hides the progress bar.
	 */
	private DirectoryFilesCallback resultCallback;
	private File directory;
	final FileManagerActivity activity;

	public LocalFileLoadTask(FileManagerActivity activity, DirectoryFilesCallback resultCallback) {
		this.activity = activity;
		this.resultCallback=resultCallback;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// The cast needs the varargs array itself to be a File[], so callers pass an explicit File
		// array with the directory first.
		File[] params = (File[]) arg0;
		DirectoryFiles directoryFiles = new DirectoryFiles();
		List<LocalFileItem> fileItems = new ArrayList<LocalFileItem>();
		List<LocalFileItem> dirItems = new ArrayList<LocalFileItem>();
		directory = params[0];
		// A null directory, or one that cannot be listed, gives empty lists rather than an error.
		if (directory != null && directory.listFiles() != null)
			for (File file : directory.listFiles()) {
				// Checked for each entry, so with no mounted SD card every entry is skipped.
				if (activity.mApplication.isSdCardMounted()) {
					if (file.isDirectory()) {
						// Directories get type 0 and size 0, and files below get type 1 and their
						// byte length.
						dirItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 0,
								R.drawable.icon_res_share, 0));
					} else {
						String filename = file.getName();
						// Text after the last dot; a name with no dot gives -1 + 1 = 0, so the
						// whole name, such as "README", is tested.
						String suffix = filename.substring(filename.lastIndexOf(".") + 1);
						if (FileUtil.isApkFile(suffix)) {
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1,
									R.drawable.icon_apk, file.length()));
						} else if (FileUtil.isMusicFile(suffix)) {
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1,
									R.drawable.icon_music, file.length()));
						} else if (FileUtil.isImageFile(suffix)) {
							// Image entries store icon 0, unlike the other types.
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1, 0, file
									.length()));
						} else if (FileUtil.isDocumentFile(suffix)) {
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1,
									R.drawable.icon_doc, file.length()));
						} else if (FileUtil.isVideoFile(suffix)) {
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1,
									R.drawable.icon_vedio, file.length()));
						} else if (FileUtil.isArchiveFile(suffix)) {
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1,
									R.drawable.icon_rar, file.length()));
						}
						else {
							// A suffix that no test matches still gets listed, with the generic
							// file icon.
							fileItems.add(new LocalFileItem(file.getAbsolutePath(), file.getName(), 1,
									R.drawable.ems_file, file.length()));
						}
					}
				}
			}
		// Each list is ordered by LocalFileItem's own comparison, and directories and files are
		// never mixed.
		Collections.sort(dirItems); // 排序
		Collections.sort(fileItems);

		directoryFiles.setDirs(dirItems);
		directoryFiles.setFiles(fileItems);
		return directoryFiles;
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		DirectoryFiles directoryFiles = (DirectoryFiles) arg0;
		super.onPostExecute(directoryFiles);
		activity.progressBar.setVisibility(View.GONE);
		if(resultCallback!=null){
			resultCallback.onFilesLoaded(directoryFiles);
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

}
