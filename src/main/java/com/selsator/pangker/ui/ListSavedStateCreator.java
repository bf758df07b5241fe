/*
 * Parcelable creator that rebuilds ExtendableListView.ListSavedState from a parcel and allocates
 * arrays of that type.
 */
package com.selsator.pangker.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ListSavedStateCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new ExtendableListView.ListSavedState(parcel);
	}

	public final Object[] newArray(int i) {
		return new ExtendableListView.ListSavedState[i];
	}
}
