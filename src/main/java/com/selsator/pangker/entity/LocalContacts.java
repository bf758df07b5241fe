/*
 * Contact entry built on UserItem. It adds a lazily created phone list, sort and letter keys, a
 * photo flag, a version and a relation code. Phone numbers are added one at a time or as a whole
 * list, and getPhone joins them into one comma-separated string.
 */
package com.selsator.pangker.entity;

import java.util.ArrayList;
import java.util.List;

public class LocalContacts extends UserItem {
	private static final long serialVersionUID = 1L;
	/********************* PangKerContacts ****************/
	public static final String LOCALCONTACTS_KEY = "LocalContacts";
	/**
	 * NO_LETTER and LOCALCONTACTS_KEY are string constants that no method in this class reads.
	 */
	public static final String NO_LETTER = "NO_LETTER";
	/** 联系人 **/
	public static final int RELATION_CONTACTS = 0;
	/** 用户 **/
	public static final int RELATION_P_USER = 1;
	/*** 好友*/
	public static final int RELATION_P_FRIEND = 2;
	/** 已邀请的联系人*/
	public static final int RELATION_C_INVITED = 3;

	private String contactId;
	private boolean hasPhoto;
	private String sortkey;
	private List<String> phoneNums;
	private String firstLetter; // 第一个字的首字母,如"张三"->"Z","李四"->"L"
	private int version;
	/** 联系人的状态[联系人:0][注册用户:1][温馨好友:2]**/
	private int relation;
	/** use to sort the pinyin**/
	private String pinyinHeader;

	/**
	 * The list is created on the first add, so getPhoneNums stays null until a number is added or
	 * a list is set.
	 */
	public void addPhone(String str) {
		if (phoneNums == null) {
			phoneNums = new ArrayList<String>();
		}
		phoneNums.add(str);
	}

	public String getContactId() {
		return contactId;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	/**
	 * The method joins all numbers with commas, so ["123", "456"] gives "123,456", and a null or
	 * empty list gives "". A comma is added only once the result is non-empty, so leading empty
	 * entries vanish: ["", "7"] gives "7".
	 */
	public String getPhone() {
		String o = "";
		if (getPhoneNums() != null && getPhoneNums().size() > 0) {
			for (int i = 0; i < getPhoneNums().size(); i++) {
				if (o.length() > 0) {
					o += "," + getPhoneNums().get(i);
				} else {
					o = getPhoneNums().get(i);
				}
			}
		}
		return o;
	}

	public List<String> getPhoneNums() {
		return phoneNums;
	}

	@Override
	public String getPinyinHeader() {
		return pinyinHeader;
	}

	public int getRelation() {
		return relation;
	}

	public String getSortkey() {
		return sortkey;
	}

	public int getVersion() {
		return version;
	}

	public boolean isHasPhoto() {
		return hasPhoto;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	/**
	 * The given list is stored as it is, so later addPhone calls append to that same list object.
	 */
	public void setPhoneNums(List<String> phoneNums) {
		this.phoneNums = phoneNums;
	}

	@Override
	public void setPinyinHeader(String pinyinHeader) {
		this.pinyinHeader = pinyinHeader;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
