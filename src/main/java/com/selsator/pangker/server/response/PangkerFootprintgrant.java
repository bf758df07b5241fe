/*
 * Holds one grant setting: an id, the owner uid, a grant type, the grant details, a members
 * string, a password and a memo. It does not implement Serializable, and every accessor reads or
 * writes one field with no checks.
 */
package com.selsator.pangker.server.response;

/**
 * 足迹授权信息
 *
 */
public class PangkerFootprintgrant {

	// Fields

	private Long id;
	private Long uid;
	private Integer grantType;
	private String grantInfo;
	private String members;
	/**
	 * Stored and returned exactly as passed, and no hashing or comparison happens in this class.
	 */
	private String password;
	private String memo;

	// Constructors

	/** default constructor */
	public PangkerFootprintgrant() {
	}

	/** full constructor */
	public PangkerFootprintgrant(Long uid, Integer grantType, String grantInfo,
			String members, String password, String memo) {
		// id is not taken here, so objects built through this constructor keep id null until setId
		// runs.
		this.uid = uid;
		this.grantType = grantType;
		this.grantInfo = grantInfo;
		this.members = members;
		this.password = password;
		this.memo = memo;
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

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMembers() {
		return this.members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getUid() {
		return this.uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

}
