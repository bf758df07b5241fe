/*
 * Orders users by pinyin header in plain Java string order, so case matters and uppercase sorts
 * before lowercase.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.entity.UserItem;

import java.util.Comparator;

/**
 * 
 * UserItemPinyinComparator.java
 * 
 * 用户按拼音排序
 */
final class UserItemPinyinComparator implements Comparator {
	private RelativeUserAdapter adapter;
	
	UserItemPinyinComparator(RelativeUserAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public int compare(Object o1, Object o2) {
		UserItem u1 = (UserItem)o1;
		UserItem u2 = (UserItem)o2;
		// A null header counts as empty and sorts first; for example, null against "b" compares ""
		// with "b", which gives a negative result.
		String pinyinHeader1 = u1.getPinyinHeader() == null ? "" : u1
				.getPinyinHeader();
		String pinyinHeader2 = u2.getPinyinHeader() == null ? "" : u2
				.getPinyinHeader();
		return pinyinHeader1.compareTo(pinyinHeader2);
	}

}
