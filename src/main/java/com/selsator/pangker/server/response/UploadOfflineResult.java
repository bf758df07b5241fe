/*
 * Adds to BaseResult's status one field, the stored file name; it is null until setFileName is
 * called, and nothing here checks it.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to an offline (chat) file upload: the result code and the name under which the server
 * keeps the file, which the receiver later downloads by.
 */
public class UploadOfflineResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
