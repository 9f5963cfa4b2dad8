/*
 * Holds RawContact lists grouped as new, updated and deleted, plus a list of SyncStateInfo server
 * states. The getters return the stored lists themselves, so callers and this object share one
 * instance, and a list that was never set is returned as null. SyncContentProducer reads the three
 * contact lists for action 20.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;

import java.util.ArrayList;

public class VCardProperty {
	private ArrayList<RawContact> newContacts;
	private ArrayList<RawContact> updateContacts;
	private ArrayList<RawContact> deleteContacts;
	private ArrayList<RawContact> equalContacts;
	private ArrayList<SyncStateInfo> serverStates;
	
	/**
	 * Empties the new, update, delete and server-state lists in place, skipping null ones, so
	 * lists already obtained through the getters become empty too.
	 */
	public void clear(){
		if(newContacts!=null)
		newContacts.clear();
		if(updateContacts!=null)
		updateContacts.clear();
		if(deleteContacts!=null)
		deleteContacts.clear();
		if (serverStates != null)
			serverStates.clear();
	}

	public ArrayList<RawContact> getDeleteContacts() {
		return deleteContacts;
	}

	public ArrayList<RawContact> getNewContacts() {
		return newContacts;
	}

	public ArrayList<SyncStateInfo> getServerStates() {
		return serverStates;
	}

	public ArrayList<RawContact> getUpdateContacts() {
		return updateContacts;
	}

	public void setDeleteContacts(ArrayList<RawContact> deleteContacts) {
		this.deleteContacts = deleteContacts;
	}

	public void setNewContacts(ArrayList<RawContact> newContacts) {
		this.newContacts = newContacts;
	}

	public void setServerStates(ArrayList<SyncStateInfo> serverStates) {
		this.serverStates = serverStates;
	}

	public void setUpdateContacts(ArrayList<RawContact> updateContacts) {
		this.updateContacts = updateContacts;
	}

}
