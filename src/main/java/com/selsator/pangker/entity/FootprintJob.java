/*
 * Describes one footprint upload: owner and record ids, status and time, text content, latitude
 * and longitude as strings, the place, local image paths, and one HttpTransfer per uploaded part.
 * isUploadOver treats the job as finished once every part has sent its full size, or when no part
 * list is set. Apart from that check, the members only store and return values.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;
import java.util.List;

import mobile.http.HttpTransfer;

/** 
 * @ClassName: FootprintJob 
 * @Description: 足迹上传任务信息
**/
public class FootprintJob implements Serializable {

	private static final long serialVersionUID = 7846236482364629L;
	
	private String userId;
	private int id;
	private String resId;
	private int status;
	private String upTime;
	private String content;// 足迹内容
	private String ctrlat;// 纬度
	private String ctrlon;// 经度
	private String realPoi;// 具体位置
	/**
	 * Local image paths, stored as given.
	 */
	private List<String> filePaths;// 上传图片本地地址
	/**
	 * While fileParts is null, isUploadOver reports the upload as finished.
	 */
	private List<HttpTransfer> fileParts;
	
	public String getContent() {
		return content;
	}
	
	public String getCtrlat() {
		return ctrlat;
	}
	
	public String getCtrlon() {
		return ctrlon;
	}
	
	public List<HttpTransfer> getFileParts() {
		return fileParts;
	}
	
	public List<String> getFilePaths() {
		return filePaths;
	}
	
	public int getId() {
		return id;
	}
	
	public String getRealPoi() {
		return realPoi;
	}
	
	public String getResId() {
		return resId;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getUpTime() {
		return upTime;
	}
	
	public String getUserId() {
		return userId;
	}
	
	/**
	 * 所有上传分片均已传完时返回true；fileParts为空时也返回true
	 * @return
	 */
	public boolean isUploadOver(){
		// An empty list also counts as finished, because the loop finds no part to reject.
		if (fileParts != null) {
			for (HttpTransfer httpTransfer : fileParts) {
				// Any part still short, for example 512 of 1024 bytes sent, makes the whole upload
				// unfinished.
				if (httpTransfer.getTransferredSize() != httpTransfer.getTotalSize()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCtrlat(String ctrlat) {
		this.ctrlat = ctrlat;
	}
	
	public void setCtrlon(String ctrlon) {
		this.ctrlon = ctrlon;
	}

	public void setFileParts(List<HttpTransfer> fileParts) {
		this.fileParts = fileParts;
	}

	public void setFilePaths(List<String> filePaths) {
		this.filePaths = filePaths;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setRealPoi(String realPoi) {
		this.realPoi = realPoi;
	}
	
	public void setResId(String resId) {
		this.resId = resId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
