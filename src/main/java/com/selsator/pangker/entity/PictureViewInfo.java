/*
 * Describes one picture to display: its name, its path, and text holding upload time and place.
 * Setting the path also decides whether the picture is remote, by comparing the path's prefix with
 * the two base URLs that ServerUrls returns.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.ServerUrls;

import java.io.Serializable;

public class PictureViewInfo implements Serializable {

	public static final String PICTURE_VIEW_INTENT_KEY = "PICTURE_VIEW_INTENT_KEY";
	private static final long serialVersionUID = 1L;
	private String picName;// 图片名称
	private String picPath;// 路径，可能是网络地址
	private String uploadLocation;// 上传时间和位置信息
	private boolean isNet = false;// 是否是网络资源
	
	public String getPicName() {
		return picName;
	}
	public String getPicPath() {
		return picPath;
	}
	public String getUploadLocation() {
		return uploadLocation;
	}
	public boolean isNet() {
		return isNet;
	}
	public void setNet(boolean isNet) {
		this.isNet = isNet;
	}
	
	public void setPicName(String picName) {
		this.picName = picName;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
		// A null path, or any path that starts with neither base URL, is treated as local; a
		// file-system path, for example, gives false. Because this overwrites isNet, call setNet
		// after setPicPath if a different value is needed.
		if (picPath!=null&&(picPath.startsWith(ServerUrls.getBaseUrl())
				||picPath.startsWith(ServerUrls.getFsBaseUrl())) 
				) {
			setNet(true);
		} else {
			setNet(false);
		}
	}
	public void setUploadLocation(String uploadLocation) {
		this.uploadLocation = uploadLocation;
	}
	
	
	
	
	
}
