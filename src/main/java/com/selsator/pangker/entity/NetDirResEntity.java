/*
 * Serializable description of a shared network-disk resource: owner, root directory, file or
 * folder type, folder password, target user and save time. Only plain accessors are defined.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/****
 * 资源分享的实体类
 *
 */
public class  NetDirResEntity implements Serializable{

	/**
	 * 9 * 24 * 3600 gives 777600 as an int, and multiplying by 1000l widens the result to long:
	 * 777,600,000 milliseconds, which is nine days.
	 */
	public static final long INVALID_TIME=9*24*3600*1000l;
	
	private int id;//资源主键id
	private String userid;//登陆用户id
	private String dirid;//网盘根目录id
	private int resType;//资源类型 文件：0	文件夹:1
	private String password;//文件夹密码
	private String targetUserid;//分享目标用户id  为空为分享给所有人
	
	//服务器时间格式为yyyy-MM-dd HH:mm:ss
	public String saveTime;//保存日期 String
	
	
	public String getDirid() {
		return dirid;
	}
	public int getId() {
		return id;
	}
	public String getPassword() {
		return password;
	}
	public int getResType() {
		return resType;
	}
	public String getSaveTime() {
		return saveTime;
	}
	
	public String getTargetUserid() {
		return targetUserid;
	}
	public String getUserid() {
		return userid;
	}
	public void setDirid(String dirid) {
		this.dirid = dirid;
	}
	

	public void setId(int id) {
		this.id = id;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	public void setTargetUserid(String targetUserid) {
		this.targetUserid = targetUserid;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	
	
}
