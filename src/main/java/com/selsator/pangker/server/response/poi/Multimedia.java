/*
 * Holds one multimedia entry and its uploader's id, name and icon as plain strings, with no
 * conversion or checks. PoiMultimediaResult collects these into a list.
 */
package com.selsator.pangker.server.response.poi;

import com.selsator.pangker.server.response.BaseResult;

public class Multimedia extends BaseResult {
	private String multimediadescription;// 描述
	private String multimediaid;// 多媒体id
	/**
	 * Kept as a string, so no date format is enforced here; whoever sets and reads it must agree
	 * on the form.
	 */
	private String uploadtime;// 上传时间
	private String usericon;// 上传者头像
	private String userid;// 上传者id
	private String username;// 上传者名称

	public String getMultimediadescription() {
		return multimediadescription;
	}

	public String getMultimediaid() {
		return multimediaid;
	}

	public String getUploadtime() {
		return uploadtime;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Setters store the given value as is, with nothing trimmed or validated, and every field
	 * stays null until set.
	 */
	public void setMultimediadescription(String multimediadescription) {
		this.multimediadescription = multimediadescription;
	}

	public void setMultimediaid(String multimediaid) {
		this.multimediaid = multimediaid;
	}

	public void setUploadtime(String uploadtime) {
		this.uploadtime = uploadtime;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
