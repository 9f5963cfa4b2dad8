/*
 * Plain holder pairing a user id with a blocked flag, with no behavior beyond its getters and
 * setters.
 */
package com.dalnetix.cinclient.service.contact;

public class RoamingDialog {
	long userId;

	boolean blocked;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean isBlocked) {
		this.blocked = isBlocked;
	}
}
