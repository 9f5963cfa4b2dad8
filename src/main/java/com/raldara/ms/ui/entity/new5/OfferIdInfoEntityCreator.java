/*
 * Parcelable.Creator that rebuilds OfferIdInfoEntity objects through their Parcel constructor and
 * makes typed arrays of the requested size.
 */
package com.raldara.ms.ui.entity.new5;

import android.os.Parcel;
import android.os.Parcelable;

final class OfferIdInfoEntityCreator implements Parcelable.Creator{

	@Override
	public OfferIdInfoEntity createFromParcel(Parcel source) {
		return new OfferIdInfoEntity(source);
	}

	@Override
	public OfferIdInfoEntity[] newArray(int size) {
		return new OfferIdInfoEntity[size];
	}
	
}
