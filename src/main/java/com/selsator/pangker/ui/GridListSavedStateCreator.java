/*
 * Parcelable creator that rebuilds StaggeredGridView.GridListSavedState from a parcel and makes
 * typed arrays of it during state restore.
 */
package com.selsator.pangker.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class GridListSavedStateCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel in)
    {
        
    	return new StaggeredGridView.GridListSavedState(in);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new StaggeredGridView.GridListSavedState[size];
    }

    GridListSavedStateCreator()
    {
    }
}
