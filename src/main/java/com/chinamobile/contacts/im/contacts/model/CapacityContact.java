/*
 * Extends RawContact with a display name and a set of phone numbers, and takes part in Parcelable
 * transfer. writeToParcel lets the superclass write its fields first, then appends the two new
 * ones; CREATOR reads the base fields back in a fixed order and then the two new fields. equals
 * and hashCode take the superclass result and add both new fields, so two contacts are equal only
 * if these also match.
 */
package com.chinamobile.contacts.im.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

/**
 * 联系人详情基本信息
 */
public class CapacityContact extends RawContact {
    private String displayName;
    private HashSet phoneSet;

    /**
     * Reads in this order: hasPhoto int, contactId long, rawContactId long, name, three serialized
     * sets (mobile, email, groups), then a length-prefixed byte array. This order must match
     * RawContact.writeToParcel, with displayName and phoneSet last because writeToParcel appends
     * them after super.
     */
    public static final Parcelable.Creator CREATOR =  new Parcelable.Creator() { 
        public CapacityContact createFromParcel(Parcel in) { 
        	CapacityContact contact = new CapacityContact(); 

        	contact.setHasPhoto(in.readInt());
        	contact.setContactId(in.readLong());
        	contact.setRawContactId(in.readLong());
        	contact.setName(in.readString());
        	contact.setMobile((HashSet) in.readSerializable());
        	contact.setEmail((HashSet) in.readSerializable());
        	contact.setGroups((HashSet) in.readSerializable());
			// A length of -1 marks a null array; a length of 3 reads a 3-byte array into data.
			int length = in.readInt();
			if (length == -1) {
				contact.setData(null);
			} else {
				byte[] data = new byte[length];
				in.readByteArray(data);
				contact.setData(data);
			}

			contact.setDisplayName(in.readString());
			contact.setPhoneSet((HashSet) in.readSerializable());

            return contact; 
        } 
         
        public CapacityContact[] newArray(int size) { 
            return new CapacityContact[size]; 
        } 
    }; 
    public CapacityContact() {
    	super();
    }
    public String getDisplayName() {
        return displayName;
    }

    public HashSet getPhoneSet() {
        return phoneSet;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhoneSet(HashSet phoneSet) {
        this.phoneSet = phoneSet;
    }

    /**
     * True for the same reference. Otherwise it needs super.equals to hold, the exact same runtime
     * class, and equal displayName and phoneSet, where null matches only null.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (!super.equals(o)) {
            result = false;
        } else if (getClass() != o.getClass()) {
            result = false;
        } else {
            CapacityContact other = (CapacityContact) o;
            if (displayName == null) {
                if (other.displayName != null) {
                    return false;
                }
            } else if (!displayName.equals(other.displayName)) {
                return false;
            }
            if (phoneSet == null) {
                if (other.phoneSet != null) {
                    return false;
                }
            } else if (!phoneSet.equals(other.phoneSet)) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * Mixes both extra fields into the superclass hash with factor 31, so objects that equals
     * accepts hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((phoneSet == null) ? 0 : phoneSet.hashCode());
        return result;
    }

    /**
     * Order must stay in step with createFromParcel, which reads displayName then phoneSet after
     * the base fields.
     */
    @Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		
		out.writeString(displayName);
		out.writeSerializable(phoneSet);
	}
}
