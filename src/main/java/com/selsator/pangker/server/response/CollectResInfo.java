/*
 * Serializable view of one collected resource, listing the collecting user, the resource and when
 * it was collected. The three argument constructors differ only in how many optional fields they
 * fill. Each one turns the java.util.Date collect time into a fixed text form, so collectTime is a
 * string and never null after any of them runs.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.Location;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收藏的资源列表
 * 
 */
public class CollectResInfo implements Serializable {

	private Long uid;
	private String userName;
	private Long resId;
	private String resName;
	private Integer resType;
	private String collectTime;
	private String resDesc;//资源描述
	private Integer resSource;//资源来源
	private Location location;//资源位置信息
	private String multipicnames;//图片
		
	public CollectResInfo() {
		super();
	}

	/**
	 * Leaves resDesc, resSource, location and multipicnames null.
	 */
	public CollectResInfo(Long uid, String userName, Long resId,
			String resName, Integer resType, Date collectTime) {
		super();
		this.uid = uid;
		this.userName = userName;
		this.resId = resId;
		this.resName = resName;
		this.resType = resType;
		// A null date becomes an empty string rather than null, so readers of collectTime see ""
		// for an unknown time.
		if (collectTime != null) {
			// The pattern yields a zero-padded year-month-day and a 24-hour time to the second, in
			// the JVM's default time zone; a new formatter per call means no SimpleDateFormat
			// instance, which is not thread-safe, is shared.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			this.collectTime = sdf.format(collectTime);
		} else
			this.collectTime = "";
		
	}
	
	/**
	 * Same as the six-argument constructor plus the picture names; resDesc, resSource and location
	 * stay null.
	 */
	public CollectResInfo(Long uid, String userName, Long resId,
			String resName, Integer resType, Date collectTime,String multipicnames) {
		super();
		this.uid = uid;
		this.userName = userName;
		this.resId = resId;
		this.resName = resName;
		this.resType = resType;
		if (collectTime != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			this.collectTime = sdf.format(collectTime);
		} else
			this.collectTime = "";
		
		this.multipicnames=multipicnames;
	}

	/**
	 * Fills every field; collectTime is derived from the Date exactly as in the other
	 * constructors.
	 */
	public CollectResInfo(Long uid, String userName, Long resId,
			String resName, String resDesc, Integer resType, Date collectTime,
			Integer resSource, Location location, String multipicnames) {
		super();
		this.uid = uid;
		this.userName = userName;
		this.resId = resId;
		this.resName = resName;
		this.resDesc = resDesc;
		this.resType = resType;
		if (collectTime != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			this.collectTime = sdf.format(collectTime);
		} else
			this.collectTime = "";
		this.resSource = resSource;
		this.location = location;
		this.multipicnames = multipicnames;
	}

	public String getCollectTime() {
		return collectTime;
	}


	public Location getLocation() {
		return location;
	}

	public String getMultipicnames() {
		return multipicnames;
	}

	public String getResDesc() {
		return resDesc;
	}

	public Long getResId() {
		return resId;
	}

	public String getResName() {
		return resName;
	}

	public Integer getResSource() {
		return resSource;
	}

	public Integer getResType() {
		return resType;
	}

	public Long getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Stores the text as given, bypassing the date formatting that the constructors apply.
	 */
	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResSource(Integer resSource) {
		this.resSource = resSource;
	}

	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
