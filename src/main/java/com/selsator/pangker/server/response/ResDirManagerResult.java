/*
 * BaseResult plus the directory id, held as text rather than a number and null until setDirId
 * runs.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to creating or changing a resource directory: its id.
 */
public class ResDirManagerResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private String dirId;

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}
}
