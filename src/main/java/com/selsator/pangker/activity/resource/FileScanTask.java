/*
 * Walks the external storage tree on a background thread and publishes files whose extension
 * FileUtil counts as a text, document or book type. On the UI thread each file is added to the
 * activity's document adapter and its path is shown. When the walk ends, the activity shows its
 * empty view. Setting finishRequested stops the walk early.
 */
package com.selsator.pangker.activity.resource;

import android.os.AsyncTask;
import android.os.Environment;

import com.selsator.pangker.util.FileUtil;

import java.io.File;

final class FileScanTask extends AsyncTask<Object, File, Object> {

	final SdcardResSearchActivity activity;

	FileScanTask(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	// scan for files in sdcard
	private void scanFiles(File file) {
		if (file.isDirectory()) {
			if (file.listFiles() != null) {
				for (File child : file.listFiles()) {

					// 取消搜索
					if (activity.finishRequested) {
						return;
					}
					if (activity.mApplication.isSdCardMounted()) {
						this.scanFiles(child);
					}
				}
			}
		} else {
			// 取文件扩展名
			String mFileType = file.getName();
			// Takes the text after the last dot, e.g. "notes.txt" gives "txt". A name with no dot
			// gives -1 + 1 = 0, so the whole name is tested as the extension.
			mFileType = mFileType.substring(mFileType.lastIndexOf(".") + 1);
			boolean isRight = FileUtil.isTextType(mFileType) || FileUtil.isDocType(mFileType)
					|| FileUtil.isBookType(mFileType);
			if (isRight) {
				publishProgress(new File[] { file });
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		scanFiles(Environment.getExternalStorageDirectory());
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.showEmptyView();
	}

	@Override
	protected void onProgressUpdate(File... values) {
		File[] parameters = (File[]) values;
		super.onProgressUpdate(parameters);
		File file = parameters[0];
		activity.documentAdapter.addFile(file);
		activity.pathView.setText(file.getPath());
	}
}
