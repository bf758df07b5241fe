/*
 * Pairs two lists of LocalFileItem, one for directories and one for files, stored and returned by
 * reference with no copying or null checks.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;
import java.util.List;

public class DirectoryFiles implements Serializable{
	private List<LocalFileItem> Dirs;
	private List<LocalFileItem> Files;

	public List<LocalFileItem> getDirs() {
		return Dirs;
	}

	public List<LocalFileItem> getFiles() {
		return Files;
	}

	public void setDirs(List<LocalFileItem> dirs) {
		Dirs = dirs;
	}

	public void setFiles(List<LocalFileItem> files) {
		Files = files;
	}

}
