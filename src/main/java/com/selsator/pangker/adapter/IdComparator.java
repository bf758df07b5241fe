/*
 * Orders news collections by descending id, so larger ids sort first; the adapter argument is
 * ignored.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.WorldNewsCollection;

import java.util.Comparator;

final class IdComparator implements Comparator<WorldNewsCollection> {

	IdComparator(WorldNewsAdapter adapter) {
	}

	@Override
	public int compare(WorldNewsCollection collection1, WorldNewsCollection another) {
		return another.get_id() - collection1.get_id();
	}
}
