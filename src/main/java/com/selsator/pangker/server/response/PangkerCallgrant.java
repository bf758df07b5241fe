/*
 * Plain holder of a call grant: the owning user, a grant type code, grant info text and a members
 * string, with a no-argument constructor for bean creation and a full one that sets all four.
 */
package com.selsator.pangker.server.response;

/**
 * 通话授权信息
 *
 */
public class PangkerCallgrant {

	// Fields

	private Long uid;
	/**
	 * Boxed type code; its values are not checked here.
	 */
	private Integer grantType;
	private String grantInfo;
	/**
	 * Members are kept as one string; any separator format is left to the code that fills and
	 * reads it.
	 */
	private String members;

	// Constructors

	/** default constructor */
	public PangkerCallgrant() {
	}

	/** full constructor */
	public PangkerCallgrant(Long uid, Integer grantType, String grantInfo,
			String members) {
		this.uid = uid;
		this.grantType = grantType;
		this.grantInfo = grantInfo;
		this.members = members;
	}

	// Property accessors

	public String getGrantInfo() {
		return this.grantInfo;
	}

	public void setGrantInfo(String grantInfo) {
		this.grantInfo = grantInfo;
	}

	public Integer getGrantType() {
		return this.grantType;
	}

	public void setGrantType(Integer grantType) {
		this.grantType = grantType;
	}

	public String getMembers() {
		return this.members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public Long getUid() {
		return this.uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

}
