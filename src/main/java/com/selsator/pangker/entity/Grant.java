/*
 * Serializable holder for one permission record: the user it belongs to, its name, whether it is
 * enabled, and which group and granting user it is tied to. Values are set through the
 * constructors or setters, and no method checks, converts or links them.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class Grant implements Serializable {
	private static final long serialVersionUID = 1L;

	
	/**
	 * The grant type codes are the strings "0" to "4". Nothing in this class reads them or relates
	 * them to grantName or grantValue.
	 */
	public final static String GRANT_TYPE_CALL="0";
	public final static String GRANT_TYPE_DRIFT="1";
	public final static String GRANT_TYPE_YOUZONG="2";
	public final static String GRANT_TYPE_LOCATION="3";
	public final static String GRANT_TYPE_FOOTPRINT="4";
	
	/**
	 * 权限id
	 */
	private int grantId;
	/**
	 * 登陆用户id
	 */
	private String uid;
	/**
	 * 权限名称
	 */
	private String grantName;
	/**
	 * 权限可用值，1为可用，0为不可用
	 */
	private int grantValue;
	/**
	 * 权限分组id，-1:公共权限，0:无分组权限
	 */
	private String grantGId;
	/**
	 * 授予权限用户Id，grantGId值为-1或0时，此值为-1
	 */
	private String grantUid;
	
	/**
	 * Every field keeps its Java default: the strings are null, and grantId and grantValue are 0.
	 */
	public Grant(){}
	
	/**
	 * This constructor leaves grantGId and grantUid null and grantId at 0. No constructor sets
	 * grantId; only setGrantId does.
	 */
	public Grant(String uid, String grantName, int grantValue){
		this.uid=uid;
		this.grantName=grantName;
		this.grantValue=grantValue;
	}
	
	/**
	 * @param uid
	 *            登陆用户Id
	 * @param grantName
	 *            权限名称
	 * @param grantValue
	 *            权限可用值，1为可用，0为不可用
	 * @param grantGId
	 *            权限分组Id
	 * @param grantUid
	 *            授予权限用户Id
	 */
	public Grant(String uid, String grantName, int grantValue,String grantGId,String grantUid){
		this.uid=uid;
		this.grantName=grantName;
		this.grantValue=grantValue;
		this.grantGId=grantGId;
		this.grantUid=grantUid;
	}

	public String getGrantGId() {
		return grantGId;
	}

	public int getGrantId() {
		return grantId;
	}

	public String getGrantName() {
		return grantName;
	}

	public String getGrantUid() {
		return grantUid;
	}

	public int getGrantValue() {
		return grantValue;
	}

	public String getUid() {
		return uid;
	}

	public void setGrantGId(String grantGId) {
		this.grantGId = grantGId;
	}

	public void setGrantId(int grantId) {
		this.grantId = grantId;
	}

	public void setGrantName(String grantName) {
		this.grantName = grantName;
	}

	public void setGrantUid(String grantUid) {
		this.grantUid = grantUid;
	}

	public void setGrantValue(int grantValue) {
		this.grantValue = grantValue;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
}
