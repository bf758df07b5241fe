/*
 * Minimal resource descriptor made of an identifier, a name and a type code. resName is public, so
 * any code can write it directly without setResName, while sid and resType are protected and
 * reachable from subclasses and the same package.
 */
package com.selsator.pangker.server.response;

/**
 * 基本的资源信息
 * 
 */
public class BasicResInfo {

	protected String sid;
	public String resName;
	protected Integer resType;

	public BasicResInfo() {
		super();
	}

	public BasicResInfo(String sid, String resName, Integer resType) {
		super();
		this.sid = sid;
		this.resName = resName;
		this.resType = resType;
	}

	public String getResName() {
		return resName;
	}

	public Integer getResType() {
		return resType;
	}

	public String getSid() {
		return sid;
	}
	
	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
