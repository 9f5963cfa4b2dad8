/*
 * Rebuilds HMTResultItem objects from a Parcel and creates typed arrays of them.
 */
package com.evrovan.hmt.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class HMTResultItemCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		return new HMTResultItem(parcel);
	}
	public final Object[] newArray(int size)
	{
		return new HMTResultItem[size];
	}

}
