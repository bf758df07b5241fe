/*
 * Bundles one file packet: a byte array of content, a pad string, the total packet count and the
 * file name. P2PFarther.getFilePacketInfo takes an instance and returns bytes, and
 * fomatFilePacketInfo returns one from a byte array.
 */
package com.selsator.pangker.group;

import java.io.Serializable;

/**
 * FilePacketInfo :文件分包信息
 * 
 */
public class FilePacketInfo implements Serializable {

	
	private byte[] FileContext;
	
	private String Pad;
	
	private int  FileTotal;//总包数
	
	private String   FileName;

	/**
	 * The no-argument constructor leaves the array and both strings null and FileTotal at zero.
	 */
	public FilePacketInfo() {
		super();
	}
	
	
	
	
	public FilePacketInfo(String fileName, String pad, int fileTotal,
			byte[] fileContext) {
		super();
		FileName = fileName;
		Pad = pad;
		FileTotal = fileTotal;
		// The content array is stored as passed, not copied, so later writes by the caller show
		// through here.
		FileContext = fileContext;
	}




	public byte[] getFileContext() {
		return FileContext;
	}




	public String getFileName() {
		return FileName;
	}




	public int getFileTotal() {
		return FileTotal;
	}




	public String getPad() {
		return Pad;
	}




	public void setFileContext(byte[] fileContext) {
		FileContext = fileContext;
	}




	public void setFileName(String fileName) {
		FileName = fileName;
	}




	public void setFileTotal(int fileTotal) {
		FileTotal = fileTotal;
	}




	public void setPad(String pad) {
		Pad = pad;
	}
	
	




}
