package com.chinamobile.icloud.im.sync.model;

/**
 * The login state of the sync account: session, token and user id the server gave, the device it
 * runs on, and the result of the last request. Push fields (sync serial, push token) stay empty
 * until a push sets them.
 */
public class Auth {
	private String apkVersion;
	private boolean auth;
	private String ccid;
	private String channelId;
	private String contactUserId;
	private String deviceId;
	private boolean enableSync;
	private int error_code;
	private String error_message;
	private String imei;
	private String message;
	private int passwordState;
	private int result_code;
	private String session;
	private String session_key;
	private String sessionkey;
	private String token;
	private String upgrade_content;
	private int upgrade_status;
	private String upgrade_title;
	private String upgrade_url;
	private String userId;
	private String user_id_139;
	private String username;
	private String mContact_session;
	private boolean thirdPart;
	private String syncSn;
	private String aoiToken;
	private String syncResult;
	private boolean localIntent;
	private boolean autoSync;

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setContactUserId(String contactUserId) {
		this.contactUserId = contactUserId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean getEnableSync() {
		return enableSync;
	}

	public void setEnableSync(boolean enableSync) {
		this.enableSync = enableSync;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPasswordState(int passwordState) {
		this.passwordState = passwordState;
	}

	public int getResult_code() {
		return result_code;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}

	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUpgrade_content(String upgrade_content) {
		this.upgrade_content = upgrade_content;
	}

	public void setUpgrade_status(int upgrade_status) {
		this.upgrade_status = upgrade_status;
	}

	public void setUpgrade_title(String upgrade_title) {
		this.upgrade_title = upgrade_title;
	}

	public void setUpgrade_url(String upgrade_url) {
		this.upgrade_url = upgrade_url;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUser_id_139(String user_id_139) {
		this.user_id_139 = user_id_139;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getmContact_session() {
		return mContact_session;
	}

	public void setmContact_session(String mContact_session) {
		this.mContact_session = mContact_session;
	}

	public boolean getThirdPart() {
		return thirdPart;
	}

	public void setThirdPart(boolean thirdPart) {
		this.thirdPart = thirdPart;
	}

	public String getSyncSn() {
		return syncSn;
	}

	public String getAoiToken() {
		return aoiToken;
	}

	public String getSyncResult() {
		return syncResult;
	}

	public boolean isLocalIntent() {
		return localIntent;
	}

	public boolean isAutoSync() {
		return autoSync;
	}
}
