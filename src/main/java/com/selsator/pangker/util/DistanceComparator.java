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
		// number is compared as lower-cased text. Numbers sort before text, and items with a null
		// distance sort last.
		if (item1.getDistance() != null && item2.getDistance() != null){
			final Double number1 = parseDistance(item1.getDistance());
			final Double number2 = parseDistance(item2.getDistance());
			if (number1 != null && number2 != null) {
				return Double.compare(number1, number2);
			}
			if (number1 != null || number2 != null) {
				return number1 != null ? -1 : 1;
			}
			return  item1.getDistance().toLowerCase().compareTo(item2.getDistance().toLowerCase());
		}
		if (item1.getDistance() != null || item2.getDistance() != null) {
			return item1.getDistance() != null ? -1 : 1;
		}
		return 0;
	}

	private static Double parseDistance(String distance) {
		try {
			return Double.parseDouble(distance.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
