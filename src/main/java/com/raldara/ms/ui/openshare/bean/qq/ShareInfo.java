/*
 * Plain share payload passed between components as a Parcelable. writeToParcel writes fields in a
 * fixed order that ShareInfoCreator must read in exactly the same order; adding a field means
 * changing both.
 */
package com.raldara.ms.ui.openshare.bean.qq;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {

	   /**
     * The title of the message.
     */
    public String title;

    /**
     * summary of the message.
     */
    public String summary;
    
    /**
     * target url
     */
    public String targetUrl;

    /**
     * image url
     */
    public String imageUrl;

    /**
     * app name
     */
    public String appName;

    /**
     * Thumbnail image.
     */
    public Bitmap thumbnail;

    /**
     * Written last to the parcel; distinct from the flags parameter of writeToParcel.
     */
    public int flags;

    
	  /**
     * Creates a new {@link ShareInfo} instance.
     */
    public ShareInfo() {
    }

    public ShareInfo( final String targetUrl, final String title ) {
    	this.targetUrl = targetUrl;
    	this.title = title;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.targetUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.appName);
        // A null thumbnail is written as a null marker and reads back as null.
        dest.writeParcelable(this.thumbnail, 0);
        dest.writeInt(this.flags);
	}

	
    /**
     * Android finds this static field by name when rebuilding the object from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ShareInfoCreator();
	
}
