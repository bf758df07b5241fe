/*
 * Restores base saved states from a Parcel by reading one Parcelable with this class's loader and
 * returning the shared empty instance.
 */
package com.selsator.pangker.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the base ClassLoaderSavedState: a parcel written by the base class itself carries
 * only an empty super state, which is read back as EMPTY_STATE.
 */
final class ClassLoaderSavedStateCreator implements Parcelable.Creator<ClassLoaderSavedState> {

	@Override
	public ClassLoaderSavedState createFromParcel(Parcel in) {
		Parcelable superState = in.readParcelable(ClassLoaderSavedState.class.getClassLoader());
		if (superState != null) {
			// A non-null super state means the parcel was not written by the base class, so it is
			// refused.
			throw new IllegalStateException("superState must be null");
		}
		// Every successful read yields this same instance.
		return ClassLoaderSavedState.EMPTY_STATE;
	}

	@Override
	public ClassLoaderSavedState[] newArray(int size) {
		return new ClassLoaderSavedState[size];
	}
}
