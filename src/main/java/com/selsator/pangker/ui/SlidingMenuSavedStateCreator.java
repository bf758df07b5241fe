/*
 * Support-library creator callbacks that rebuild SlidingMenu.SavedState from a parcel and make
 * typed arrays of it.
 */
package com.selsator.pangker.ui;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SlidingMenuSavedStateCreator
    implements ParcelableCompatCreatorCallbacks
{

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader)
    {
       
    	return new SlidingMenu.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new SlidingMenu.SavedState[size];
    }

    SlidingMenuSavedStateCreator()
    {
    }
}
