/*
 * Parcelable creator that rebuilds DotView.SavedState objects from a Parcel and makes typed arrays
 * of them.
 */
package com.caltedex.wansha.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new DotView.SavedState(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DotView.SavedState[size];
	}
}
