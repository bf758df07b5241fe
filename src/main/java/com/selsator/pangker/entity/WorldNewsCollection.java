/*
 * Holds one world news entry as a Serializable bean: who posted it, when, which resource it refers
 * to and where, plus per-entry display state. String constants give key names equal to the field
 * names, and two int codes tell loading new entries apart from loading more. getMultiSizes derives
 * a picture count from the semicolon-separated multipicnames; every other member stores or returns
 * a field.
 */
package com.selsator.pangker.entity;

import android.text.InputFilter;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

public class WorldNewsCollection implements Serializable {

	/**
	 * Each key equals the name of its matching field, e.g. FIELD_RESTYPE is "resType"; keep them
	 * in step if a field is renamed.
	 */
	public static final String FIELD_USERNAME = "userName";
	public static final String FIELD_UID = "uid";
	public static final String FIELD_CREATETIME= "createTime";
	public static final String FIELD_RESTYPE= "resType";
	public static final String FIELD_RESNAME= "resName";
	public static final String FIELD_RESDESC= "resDesc";
	public static final String FIELD_LOCATION = "location";
	public static final String FIELD_RESID= "resId";
	public static final String FIELD_FLAG= "flag";
	public static final String FIELD_POIADDRESS= "poiAddress";
	public static final String FIELD_RESSOURCE= "resSource";

	private String uid;// 用户id
	private String userName;// 用户名称
	/**
	 * Boxed, but set only through a long parameter, so it reads null only on an object whose
	 * setCreateTime was never called.
	 */
	private Long createTime;
	private int _id;// ID
	private int newsId;// 时光id

	public static final int WORLD_NEWS_LOAD_NEW = 0;
	public static final int WORLD_NEWS_LOAD_MORE = 1;
	
	private Integer resSource;//数据来源0,无1,直属群；2,关联群
	private Integer resType;// 0 资源、1文本、2用户、3播报
	private String resName;
	private String resDesc;
	private String poiAddress;// 地址描述
	private Location location;// 地址信息
	private Long resId;// 包括pid id等等
	
	private long worldId;
	
	private String multipicnames;//多图片名称

	private int flag;
	
	/**
	 * Display defaults of 10 lines and the label "显示更多"; each entry keeps its own copy, which
	 * setDescMaxLines and setBtnShowText change independently.
	 */
	private int descMaxLines = 10;
	private String btnShowText = "显示更多";
	private InputFilter[] filters = null;


	public WorldNewsCollection() {
		super();
	}

	public String getBtnShowText() {
		return btnShowText;
	}

	public Long getCreateTime() {
		return createTime;
	}


	public int getDescMaxLines() {
		return descMaxLines;
	}

	public int getFlag() {
		return flag;
	}

	public Location getLocation() {
		return location;
	}

	public int getMultiSizes() {
		// A blank name list still counts as one picture, so this case returns 1, not 0.
		if(CommonUtil.isBlank(multipicnames)){
			return 1;
		}
		// Counts the segments between semicolons: "a.jpg;b.jpg;c.jpg" gives 3. String.split drops
		// trailing empty segments, so "a.jpg;b.jpg;" gives 2, while the empty middle segment in
		// "a.jpg;;b.jpg" still counts, giving 3.
		return multipicnames.split(";").length;
	}
	
	public String getMultipicnames() {
		return multipicnames;
	}
	
	public int getNewsId() {
		return newsId;
	}
	
	public String getPoiAddress() {
		return poiAddress;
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
	
	public String getUid() {
		return uid;
	}
	public String getUserName() {
		return userName;
	}
	
	public long getWorldId() {
		return worldId;
	}

	public int get_id() {
		return _id;
	}

	public void setBtnShowText(String btnShowText) {
		this.btnShowText = btnShowText;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescMaxLines(int descMaxLines) {
		this.descMaxLines = descMaxLines;
	}

	public void setFilters(InputFilter[] filters) {
		this.filters = filters;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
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

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWorldId(long worldId) {
		this.worldId = worldId;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
