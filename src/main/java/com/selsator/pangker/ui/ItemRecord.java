/*
 * Holds a value with its checked flag and list position; PositionComparator sorts these by
 * position.
 */
package com.selsator.pangker.ui;

final class ItemRecord
{

	ItemRecord()
	{
	}

	Object value;
	boolean checked;
	int position;

}
