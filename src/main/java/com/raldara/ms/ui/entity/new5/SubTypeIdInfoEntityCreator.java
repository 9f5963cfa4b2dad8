/*
 * Parcelable.Creator that rebuilds a SubTypeIdInfoEntity by passing the Parcel to its Parcel
 * constructor. newArray returns an array of the requested size with every slot null. The class is
 * package-private, so it can only be referenced from this package.
 */
package com.raldara.ms.ui.entity.new5;

import android.os.Parcel;
import android.os.Parcelable;

final class SubTypeIdInfoEntityCreator implements Parcelable.Creator<SubTypeIdInfoEntity> {

	@Override
	public SubTypeIdInfoEntity createFromParcel(Parcel parcel) {
		return new SubTypeIdInfoEntity(parcel);
	}

	@Override
	public SubTypeIdInfoEntity[] newArray(int size) {
		return new SubTypeIdInfoEntity[size];
	}
}
