package com.raldara.ms.ui.entity.new5;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import com.raldara.ms.ui.entity.BaseEntity;

/**
 * One offer of a package or business list. A parcel carries what the list request fills, except
 * the tag array.
 */
public class OfferIdInfoEntity extends BaseEntity implements Parcelable {
	public static final Parcelable.Creator<OfferIdInfoEntity> CREATOR = new OfferIdInfoEntityCreator();

	public String bizCode = "";
	public String bizcode = "";
	public String detailUrl = "";
	public int isCancel = 0;
	public int isChange = 0;
	public int isOrder = 0;
	public int isResub = 0;
	public int isTy = 0;
	public int is_cancel = 0;
	public int is_change = 0;
	public int is_order = 0;
	public int is_resub = 0;
	public String menuCode = "";
	public String name = "";
	public String offer_name = "";
	public int status = 0;
	public JSONArray subList;
	public JSONArray tag;
	public String tag1 = "";
	public String tag2 = "";
	public String tagFirst = "";
	public String tagSecond = "";
	public JSONArray tags;
	public int type = 0;
	public String url = "";

	public OfferIdInfoEntity() {
	}

	OfferIdInfoEntity(Parcel parcel) {
		name = parcel.readString();
		type = parcel.readInt();
		bizCode = parcel.readString();
		isOrder = parcel.readInt();
		detailUrl = parcel.readString();
		tagFirst = parcel.readString();
		tagSecond = parcel.readString();
		isCancel = parcel.readInt();
		isChange = parcel.readInt();
		isResub = parcel.readInt();
		isTy = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeInt(type);
		parcel.writeString(bizCode);
		parcel.writeInt(isOrder);
		parcel.writeString(detailUrl);
		parcel.writeString(tagFirst);
		parcel.writeString(tagSecond);
		parcel.writeInt(isCancel);
		parcel.writeInt(isChange);
		parcel.writeInt(isResub);
		parcel.writeInt(isTy);
	}
}
