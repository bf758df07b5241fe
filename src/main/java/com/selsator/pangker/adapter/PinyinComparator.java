/*
 * Orders UserItem objects by their pinyin header using String.compareTo, treating a null header as
 * empty so such items sort first.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.UserItem;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class PinyinComparator implements Comparator {

	final MemberSelectAdapter adapter;
	
    PinyinComparator(MemberSelectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object u1, Object u2) {
		UserItem user1 = (UserItem) u1;
		UserItem user2 = (UserItem) u2;

		String s1 = user1.getPinyinHeader() == null ? "" : user1.getPinyinHeader();
		String s2 = user2.getPinyinHeader() == null ? "" : user2.getPinyinHeader();

		// The comparison is case-sensitive, so uppercase headers sort before lowercase ones.
		return s1.compareTo(s2);

	}

}
