/*
 * Parcelable creator that rebuilds BDLocation objects from a Parcel and allocates typed BDLocation
 * arrays for unparceling.
 */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

final class BDLocationCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BDLocation[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BDLocation(parcel, (byte) 0);
    }
}
