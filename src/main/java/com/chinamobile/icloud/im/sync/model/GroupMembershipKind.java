/*
 * Membership entry that links contact data to a group by numeric id and an optional source string.
 * Both take part in equality and hashing on top of DataKind's.
 */
package com.chinamobile.icloud.im.sync.model;

/**
 * 分组关联信息
 * 
 */
public class GroupMembershipKind extends DataKind {


	// 被关联的组id
	long groupId;

	String groupSource;

	public boolean equals(Object object) {

		GroupMembershipKind groupMembership;
		if (object != null && object instanceof GroupMembershipKind) {
			groupMembership = (GroupMembershipKind) object;
		} else {
			return false;
		}

		if (groupId != groupMembership.groupId) {
			return false;
		}

		// The sources must both be null or be equal before the DataKind comparison decides.
		if (groupSource != null) {
			if (groupSource.equals(groupMembership.groupSource)) {
				return super.equals(groupMembership);
			} else {
				return false;
			}
		} else {
			if (groupMembership.groupSource == null) {
				return super.equals(groupMembership);
			}
		}

		return false;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getGroupSource() {
		return groupSource;
	}

	@Override
	public int hashCode() {
		int baseValue = super.hashCode();

		// The long id is truncated to int before it is added, so ids that differ only in their
		// high bits hash alike.
		baseValue += (int) groupId;

		if (groupSource != null) {
			baseValue += groupSource.hashCode();
		}

		return baseValue;
	}

	public void setGroupId(long group) {
		this.groupId = group;
	}

	public void setGroupSource(String groupSource) {
		this.groupSource = groupSource;
	}
}
