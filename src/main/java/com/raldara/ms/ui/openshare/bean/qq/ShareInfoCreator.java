/*
 * Rebuilds a ShareInfo from a parcel by reading fields in the order ShareInfo.writeToParcel wrote
 * them. It always creates a base ShareInfo, so subclass-only fields are not restored.
 */
package com.raldara.ms.ui.openshare.bean.qq;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

final class ShareInfoCreator implements Parcelable.Creator {

    @Override
    public ShareInfo createFromParcel(Parcel in) {

        ShareInfo shareApiParameters = new ShareInfo();
        shareApiParameters.title = in.readString();
        shareApiParameters.summary = in.readString();
        shareApiParameters.targetUrl = in.readString();
        shareApiParameters.imageUrl = in.readString();
        shareApiParameters.appName = in.readString();
        // Bitmap's class loader is needed to recreate the parcelled thumbnail.
        shareApiParameters.thumbnail = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
        shareApiParameters.flags = in.readInt();

        return shareApiParameters;
    }

    @Override
    public ShareInfo[] newArray(int size) {
        // Used by the framework to make typed arrays when unparcelling lists of this type.
        return new ShareInfo[size];
    }
}
