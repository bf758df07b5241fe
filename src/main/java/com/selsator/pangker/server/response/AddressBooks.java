/*
 * Serializable bean for one address book: private fields with matching getters and setters and no
 * logic, so every value is exactly what was set, and the wrapper types leave absent numbers null.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * An address book (a group of phone contacts shared between users): its id, name, creator and
 * member count.
 */
public class AddressBooks implements Serializable {

	/**
	 * A fixed version id keeps Java serialization of stored or passed instances compatible while
	 * the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String mobile;
	private String username;
	/**
	 * Creation time is kept as unparsed text.
	 */
	private String createtime;
	private Long uid;
	private Long version;
	private Integer flag;
	/**
	 * Boxed, so an unset count reads null rather than 0, and unboxing it without a check throws.
	 */
	private Integer num;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
