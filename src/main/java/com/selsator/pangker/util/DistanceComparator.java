package com.selsator.pangker.util;

import com.selsator.pangker.entity.UserItem;

import java.util.Comparator;

/**
 * 根据距离排序
 * 
 *
 */
final class DistanceComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		final UserItem item1 = (UserItem) object1;
		final UserItem item2 = (UserItem) object2;
		
		// Distances are compared as lower-cased strings, so "10" sorts before "9". Items with a
		// null distance compare equal to everything.
		if (item1.getDistance() != null && item2.getDistance() != null){
			return  item1.getDistance().toLowerCase().compareTo(item2.getDistance().toLowerCase());
		}
		return 0;
	}
}
