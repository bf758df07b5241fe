/*
 * Sorts ItemRecord objects by ascending position.
 */
package com.selsator.pangker.ui;

import java.util.Comparator;

final class PositionComparator
    implements Comparator
{

    PositionComparator()
    {
        super();
    }

    @Override
    public final int compare(Object ol, Object or)
    {
        ol = (ItemRecord)ol;
        or = (ItemRecord)or;
        // A negative result puts ol first; for example, positions 3 and 7 give -4.
        return ((ItemRecord) (ol)).position - ((ItemRecord) (or)).position;
    }
}
