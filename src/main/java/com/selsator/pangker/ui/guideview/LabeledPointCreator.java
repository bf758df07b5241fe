/*
 * Rebuilds LabeledPoints from a parcel by filling an empty instance through readFromParcel, and
 * makes typed arrays for parcelled lists of them.
 */
package com.selsator.pangker.ui.guideview;

import android.os.Parcel;
import android.os.Parcelable;

final class LabeledPointCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		LabeledPoint labeledPoint = new LabeledPoint();
		labeledPoint.readFromParcel(source);
		return labeledPoint;
	}

	@Override
	public final Object[] newArray(int size) {
		return new LabeledPoint[size];
	}
	
}
