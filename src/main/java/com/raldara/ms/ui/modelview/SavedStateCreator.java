package com.raldara.ms.ui.modelview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores the indicator's saved page from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new LoopCirclePageIndicator.SavedState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new LoopCirclePageIndicator.SavedState[size];
	}
}
