/*
 * Relation entry that keeps the related name in the inherited value field. Its label joins
 * DataKind in equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

public class RelationKind extends DataKind {

	// 如果type是 Relation.TYPE_CUSTOM 那么此值有效
	String label;

	@Override
	public boolean equals(Object object) {

		if (object == null || !(object instanceof RelationKind)) {
			return false;
		}

		RelationKind relation = (RelationKind) object;

		if (label == null || relation.label == null) {
			// When either label is null, equality needs both to be null, which == checks by
			// reference.
			return label == relation.label && super.equals(relation);
		}

		if (label.equals(relation.label)) {
			return super.equals(relation);
		}

		return false;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return value;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		if (label != null) {
			baseValue += label.hashCode() * 31;
		}

		return baseValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.value = name;
	}

}
