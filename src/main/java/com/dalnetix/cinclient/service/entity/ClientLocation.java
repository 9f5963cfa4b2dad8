/*
 * Mutable holder for a cell identity (cid, lac, mcc, mnc), a radio type, and a latitude, longitude
 * and address. The five-argument constructor fills the cell part and the radio type, and setters
 * fill the rest.
 */
package com.dalnetix.cinclient.service.entity;

/**
 * Cell and position holder.
 */
public class ClientLocation {
		long cid;
		long lac;
		long mcc;
		long mnc;
		long latitude;
		long longitude;
		String address;
		/**
		 * Has a getter but no setter, so only the five-argument constructor sets it; the empty
		 * constructor leaves it null.
		 */
		String radioType;
		
		public ClientLocation() {
		}
		
		/**
		 * The int arguments are widened to long without loss. latitude, longitude and address stay
		 * at their defaults.
		 */
		public ClientLocation(int cid_, int lac_, int mcc_, int mnc_, String radioType_) {
			cid = cid_;
			lac = lac_;
			mcc = mcc_;
			mnc = mnc_;
			radioType = radioType_;
 		}
		
		public long getCid() {
			return cid;
		}

		public void setCid(long cid) {
			this.cid = cid;
		}

		public long getLac() {
			return lac;
		}

		public void setLac(long lac) {
			this.lac = lac;
		}

		public long getMcc() {
			return mcc;
		}

		public void setMcc(long mcc) {
			this.mcc = mcc;
		}

		public long getMnc() {
			return mnc;
		}

		public void setMnc(long mnc) {
			this.mnc = mnc;
		}

		public long getLatitude() {
			return latitude;
		}

		public void setLatitude(long latitude) {
			this.latitude = latitude;
		}

		public long getLongitude() {
			return longitude;
		}

		public void setLongitude(long longitude) {
			this.longitude = longitude;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
		
		public String getRadioType(){
			return this.radioType;
		}
		
		@Override
		public String toString() {
			// Omits radioType and labels latitude as _latiude, so any search over this output must
			// use that spelling.
			return "ClientLocation [_cid=" + cid + ", _lac=" + lac + ", _mcc="
					+ mcc + ", _mnc=" + mnc + ", _latiude=" + latitude
					+ ", _longitude=" + longitude + ", _address=" + address
					+ "]";
		}
}
