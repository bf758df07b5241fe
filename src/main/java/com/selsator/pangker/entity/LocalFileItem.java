/*
 * Serializable, name-sortable entry for a local file or directory. It holds the path, name, type,
 * icon resource id and size. Category checks take the extension of fileName from FileUtil and pass
 * it to FileUtil's type predicates.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.FileUtil;

import java.io.Serializable;

/***
 * 本地文件实体类
 */
public class LocalFileItem implements Serializable ,Comparable<LocalFileItem> {
	/**
	 * fileType is expected to hold DIRECTORY_TYPE (0) or FILE_TYPE (1). The constructor and setter
	 * accept any int.
	 */
	public static final int DIRECTORY_TYPE = 0;
	public static final int FILE_TYPE = 1;
	
	public LocalFileItem(String filePath, String fileName,int fileType, int iconResID, long fileSize) {
		super();
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileType = fileType;
		this.iconResID = iconResID;
		this.fileSize=fileSize;
	}

	/**
	 * 文件路径
	 */
	private String filePath;

	/**
	 * 文件名
	 */
	private String fileName;

	/**
	 * 文件类型
	 */
	private int fileType;

	/**
	 * 图标ID
	 */
	private int iconResID;
	/***
	 * 文件大小
	 */
	private long fileSize;
	
	@Override
	public int compareTo(LocalFileItem o) {
		if(this.fileName != null)
			return this.fileName.compareTo(o.getFileName());
		else
			throw new IllegalArgumentException();
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getFileType() {
		return fileType;
	}

	public int getIconResID() {
		return iconResID;
	}

	/**
	 * The category codes are 11 to 14. Code 11 matches documents, text, archives and images, and
	 * code 12 matches images only. Any other code returns false.
	 */
	public boolean isInByType(int type){
		String extension=FileUtil.getExtension(fileName);
		switch (type) {
		case 11: // documents; anything else falls back to the image check
			return FileUtil.isDocument(extension)||FileUtil.isText(extension)||FileUtil.isArchive(extension)||FileUtil.isImage(extension);
		case 12: // images
			return FileUtil.isImage(extension);
		case 13: // audio
			return FileUtil.isAudio(extension);
		case 14: // apk
			return FileUtil.isApk(extension);	
		default:
			return false;
		}
	}
	
	/**
	 * This check gives the same answer as isInByType(12).
	 */
	public boolean isPic(){
		String extension=FileUtil.getExtension(fileName);
		return FileUtil.isImage(extension);
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
	}
	
}
