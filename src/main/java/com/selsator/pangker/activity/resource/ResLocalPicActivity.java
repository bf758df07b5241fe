/*
 * Adds thin wrappers to FileManagerActivity, with a default file type of 12: they open an album
 * directory, go up one level, or list the current directory again.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.DirInfo;

/**
 * 选择手机上的图片（见 FileManagerActivity），可按相册目录进入。
 */
public class ResLocalPicActivity extends FileManagerActivity {

	@Override
	protected int defaultFileType() {
		return 12;
	}

	/** 打开一个相册目录 */
	static void openPicDir(ResLocalPicActivity host, DirInfo dirInfo) {
		host.openDirectory(dirInfo.getPath());
	}

	/** 返回上一级目录 */
	final void onPicButtonClick() {
		goUp();
	}

	/** 重新列出当前目录 */
	final void onPicClick() {
		loadDirectory(true);
	}
}
