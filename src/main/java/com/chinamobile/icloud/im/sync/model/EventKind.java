/*
 * Event entry that keeps its start date in the inherited value field. Its label takes part in
 * equality and hashing on top of the DataKind comparison.
 */
package com.chinamobile.icloud.im.sync.model;

//生日信息
public class EventKind extends DataKind {

	String label;

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof EventKind)) {
			return false;
		}

		EventKind event = (EventKind) object;
		// A null label on either side makes the two events unequal, even when both labels are
		// null.
		if (label == null || event.label == null) {
			return false;
		}

		if (label.equals(event.label)) {
			return super.equals(event);
		} else {
			return false;
		}
	}

	public String getLabel() {
		return label;
	}

	public String getStartDate() {
		return value;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		if (label != null) {
			return baseValue + label.hashCode();
		} else {
			return baseValue;
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setStartDate(String startDate) {
		this.value = startDate;
	}

}
