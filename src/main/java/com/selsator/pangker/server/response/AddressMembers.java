/*
 * Serializable holder for one phone address-book contact, carrying up to three extra phone numbers
 * alongside mobile, email and postal details. The phone setters and phoneCount share state: each
 * setPhoneN call bumps the count, so the count reflects how many times those setters ran rather
 * than how many phone fields are non-null.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 手机通讯录成员实体类
 * 
 * 
 */
public class AddressMembers implements Serializable,Cloneable {
	public static final String ADDRESSMEMBER_KEY="AddressMembers"; //key名称

	// 手机通讯录成员
	private Long id;
	private Long uid;
	private Long bookId;
	private String remarkname;
	private String mobile;
	private String email;
	private String department;
	private String phone1;
	private String phone2;
	private String phone3;
	/**
	 * Starts at 0 and rises by one per setPhone1/2/3 call; setPhoneCount overwrites it directly,
	 * and phone setters called afterwards add on top of that value.
	 */
	private int phoneCount = 0;
	private String address;
	private String zipcode;

	private static final long serialVersionUID = 1L;

	public AddressMembers() {
		super();
	}

	public String getAddress() {
		return address;
	}

	public Long getBookId() {
		return bookId;
	}

	public String getDepartment() {
		return department;
	}

	public String getEmail() {
		return email;
	}

	public Long getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public String getPhone3() {
		return phone3;
	}
	
	public int getPhoneCount() {
		return phoneCount;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public Long getUid() {
		return uid;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Counts even when phone1 is null or already set: calling setPhone1 twice and then setPhone2
	 * once leaves phoneCount at 3 with only two fields filled.
	 */
	public void setPhone1(String phone1) {
		phoneCount++;
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		phoneCount++;
		this.phone2 = phone2;
	}

	public void setPhone3(String phone3) {
		phoneCount++;
		this.phone3 = phone3;
	}
	
 
	/**
	 * Replaces the running total outright; later phone setter calls still increment from whatever
	 * value this leaves.
	 */
	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}

	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}
