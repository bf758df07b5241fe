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
		
		// Distances in meters are compared as numbers, so "9" sorts before "10"; text that is no
		// number is compared as lower-cased text. Items with a null distance compare equal to
		// everything.
		if (item1.getDistance() != null && item2.getDistance() != null){
			try {
				return Double.compare(Double.parseDouble(item1.getDistance().trim()),
						Double.parseDouble(item2.getDistance().trim()));
			} catch (NumberFormatException e) {
				return  item1.getDistance().toLowerCase().compareTo(item2.getDistance().toLowerCase());
			}
		}
		return 0;
	}
}
