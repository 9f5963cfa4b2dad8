/*
 * Plain holder that pairs contactId with serverContactId and carries integer deleted, dirty and
 * version fields plus a SyncAction state. It has only getters and setters with no checks. Unset
 * numeric fields stay 0 and state stays null until setState is called.
 */
package com.chinamobile.icloud.im.sync.model;

public class SyncStateInfo {
	private long contactId;
	private long serverContactId;
	private int deleted;
	private int dirty;
	private int version;
	private SyncAction state;

	public long getContactId() {
		return contactId;
	}

	public int getDeleted() {
		return deleted;
	}

	public int getDirty() {
		return dirty;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public SyncAction getState() {
		return state;
	}

	public int getVersion() {
		return version;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setDirty(int dirty) {
		this.dirty = dirty;
	}

	public void setServerContactId(long serverContactId) {
		this.serverContactId = serverContactId;
	}

	public void setState(SyncAction state) {
		this.state = state;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
