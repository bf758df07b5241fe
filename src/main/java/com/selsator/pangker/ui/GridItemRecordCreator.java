/*
 * Parcelable creator that rebuilds StaggeredGridView.GridItemRecord objects from a parcel and
 * makes typed arrays of them for the Parcel framework.
 */
package com.selsator.pangker.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class GridItemRecordCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel in)
    {
      
    	return new StaggeredGridView.GridItemRecord(in, (byte)0);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new StaggeredGridView.GridItemRecord[size];
    }

    GridItemRecordCreator()
    {
        super();
    }
}
