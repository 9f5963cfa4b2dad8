/*
 * Email data item whose address is kept in the inherited value field, with an added label. Two
 * emails match only when both labels are non-null and equal and the base type and value also
 * match.
 */
package com.chinamobile.icloud.im.sync.model;

public class EmailKind extends DataKind{
	String label;
	
	public boolean equals(Object dataKind) {
		if (dataKind == null || !(dataKind instanceof EmailKind)) {
			return false;
		}
		EmailKind dk = (EmailKind)dataKind;
		// A null label on either side makes the items unequal before type and value are compared.
		if(label != null && dk.label != null && label.equals(dk.label)){
			return super.equals(dataKind);
		}
		return false;
	}
	
	public String getAddress() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public int hashCode() {
		// Adds the label's hash to the base hash, so emails that are equal still hash alike.
		int hashCode = super.hashCode();
		if (label != null)
			return hashCode + label.hashCode();
		return hashCode;
	}

	public void setAddress(String value) {
		this.value = value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
