/*
 * Holds one snapshot of usage counters plus device and app descriptors as a plain mutable bean,
 * with no validation or transformation in any getter or setter. OfflineDataUpload.sendInfoTask
 * fills one from the preference counters and hands it to OfflineDatabaseHelper for storage.
 * OfflineData.getReqeuestString later turns each stored snapshot into one JSON log entry.
 */
package com.chinamobile.contacts.im.offlinedata;

public class OfflineDataEntity {
	private int id;
	/**
	 * Epoch milliseconds. sendInfoTask stores the previous store time here, or the current time
	 * when that is 0. getReqeuestString formats it as yyyy-MM-dd HH:mm:ss for create_time.
	 */
	private long time;
	/**
	 * Sent as the mobile field. It stays null when sendInfoTask finds no BjApplication.userInfo,
	 * because the setter is only called when userInfo is non-null.
	 */
	private String number;
	/**
	 * Launch count since the counters were last cleared, sent as start_client; a launch counted by
	 * sendInfoTask(true) is already included.
	 */
	private int launcherClient;
	/**
	 * Of the counters below, sendInfoTask fills dial, contacts, mms, missedCall and allCall. They
	 * are sent as module_dial, module_contact, module_sms, call_miss and call_record.
	 */
	private int dial;
	private int contacts;
	private int mms;
	private int more;
	private int merge;
	private int simContacts;
	private int commonContacts;
	private int missedCall;
	private int allCall;
	private int smsTablePopup;
	private int share_friend;
	private int alumni_add_success;
	private int alumni_create;
	private int alumni_invite;
	private int submit_feedback;
	private int incoming_call_interface;
	private int outgoing_call_interface;
	private String contactsVersion;
	/**
	 * getReqeuestString sends the imei, channel and version held by OfflineData, copied from
	 * BjApplication and CHANNCEL, rather than the descriptor strings stored here.
	 */
	private String imei;
	private String model;
	private String flag;
	private String os;
	private String osVersion;
	private String brand;
	private String channel;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getLauncherClient() {
		return launcherClient;
	}

	public void setLauncherClient(int launcherClient) {
		this.launcherClient = launcherClient;
	}

	public int getDial() {
		return dial;
	}

	public void setDial(int dial) {
		this.dial = dial;
	}

	public int getContacts() {
		return contacts;
	}

	public void setContacts(int contacts) {
		this.contacts = contacts;
	}

	public int getMms() {
		return mms;
	}

	public void setMms(int mms) {
		this.mms = mms;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public int getMerge() {
		return merge;
	}

	public void setMerge(int merge) {
		this.merge = merge;
	}

	public int getSimContacts() {
		return simContacts;
	}

	public void setSimContacts(int simContacts) {
		this.simContacts = simContacts;
	}

	public int getCommonContacts() {
		return commonContacts;
	}

	public void setCommonContacts(int commonContacts) {
		this.commonContacts = commonContacts;
	}

	public int getMissedCall() {
		return missedCall;
	}

	public void setMissedCall(int missedCall) {
		this.missedCall = missedCall;
	}

	public int getAllCall() {
		return allCall;
	}

	public void setAllCall(int allCall) {
		this.allCall = allCall;
	}

	/**
	 * This accessor pair uses underscore-style names while the field is camel-case, so callers
	 * must use getSms_table_popup and setSms_table_popup.
	 */
	public int getSms_table_popup() {
		return smsTablePopup;
	}

	public void setSms_table_popup(int smsTablePopup) {
		this.smsTablePopup = smsTablePopup;
	}

	public String getContactsVersion() {
		return contactsVersion;
	}

	public void setContactsVersion(String contactsVersion) {
		this.contactsVersion = contactsVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getShare_friend() {
		return share_friend;
	}

	public void setShare_friend(int share_friend) {
		this.share_friend = share_friend;
	}

	public int getAlumni_add_success() {
		return alumni_add_success;
	}

	public void setAlumni_add_success(int alumni_add_success) {
		this.alumni_add_success = alumni_add_success;
	}

	public int getAlumni_create() {
		return alumni_create;
	}

	public void setAlumni_create(int alumni_create) {
		this.alumni_create = alumni_create;
	}

	public int getAlumni_invite() {
		return alumni_invite;
	}

	public void setAlumni_invite(int alumni_invite) {
		this.alumni_invite = alumni_invite;
	}

	public int getSubmit_feedback() {
		return submit_feedback;
	}

	public void setSubmit_feedback(int submit_feedback) {
		this.submit_feedback = submit_feedback;
	}

	public int getIncoming_call_interface() {
		return incoming_call_interface;
	}

	public void setIncoming_call_interface(int incoming_call_interface) {
		this.incoming_call_interface = incoming_call_interface;
	}

	public int getOutgoing_call_interface() {
		return outgoing_call_interface;
	}

	public void setOutgoing_call_interface(int outgoing_call_interface) {
		this.outgoing_call_interface = outgoing_call_interface;
	}
}
