package com.raldara.ms.ui.entity.new5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

import com.raldara.ms.ui.entity.BaseEntity;

/**
 * One sub type of a package or business list with its offers (OfferIdInfoEntity). A parcel
 * carries the texts; the offer lists stay behind.
 */
public class SubTypeIdInfoEntity extends BaseEntity implements Parcelable {
	public static final Parcelable.Creator<SubTypeIdInfoEntity> CREATOR = new SubTypeIdInfoEntityCreator();

	public String desc = "";
	public String label = "";
	public Vector offerIdInfoEntityList = new Vector();
	public Vector offerList = new Vector();
	public Vector offers = new Vector();
	public String subTypeName = "";
	public String subtypeName = "";
	public String subtype_name = "";

	public SubTypeIdInfoEntity() {
	}

	SubTypeIdInfoEntity(Parcel parcel) {
		desc = parcel.readString();
		label = parcel.readString();
		subTypeName = parcel.readString();
		subtypeName = parcel.readString();
		subtype_name = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(desc);
		parcel.writeString(label);
		parcel.writeString(subTypeName);
		parcel.writeString(subtypeName);
		parcel.writeString(subtype_name);
	}
}
