/*
 * Plain mutable holder for one AOI message exchange: the JSON-RPC id, method and version, sync
 * state (timestamp, sequence and batch numbers, contact user id), phone-number binding data, text
 * to show with a pulled message, and a result and error outcome. The class parses and builds
 * nothing itself; its string constants are only key names that other code can use when reading or
 * writing these fields.
 */
package com.chinamobile.icloud.im.aoe.mode;

public class AoiMessage {
	private int resultCode = 0;
	/**
	 * Starts at -1, the value AOEError names as an unknown error, so an object whose error fields
	 * are never set still carries a failure code.
	 */
	private int errorCode = -1;
	
	private String to_imei;
	/**
	 * Preset network-timeout text, paired with the default errorCode, so an unfilled message
	 * already has something to show the user.
	 */
	private String errorMessage = "网络超时，请稍候重试";
	
	private String aoiId;
	private String aoiMethod;
	private String jsonrpc;
	
	private String updateTime;//时间戳
	private String syncSn;//同步序列号
	private String syncBatchNumber;
	private String ContactUserId;
	private String isBind;//true; false
	private String bind_mobile;
	private String bind_ccId;
	
	//pull 消息供显示
	private String confirmText;
	/**
	 * Unlike isBind, which holds the words true or false as a String, this flag is a real boolean.
	 */
	private boolean hasConfirm;//true;false
	
	
	/**
	 * Key names for the JSON-RPC envelope and the device-description fields; MDEL holds the key
	 * model.
	 */
	public static final String ID = "id";
	public static final String CLIENT_ID = "client_id";
	public static final String METHOD = "method";
	public static final String JSONRPC = "jsonrpc";
	
	public static final String IMEI = "imei";
	public static final String DEVICE_ID = "device_id";
	public static final String BRAND = "brand";
	public static final String MDEL = "model";
	public static final String VERSION = "version";
	public static final String OS_VERSION = "os_version";
	public static final String IMSI = "imsi";
	public static final String MAC = "mac";
	public static final String AUTO_SYNC = "auto-sync";
	
	/**
	 * Key names for request parameters; several differ from the field they relate to, e.g.
	 * bind_mobile pairs with the key mobile and bind_ccId with ccid.
	 */
	public static final String PARAMS = "params";
	public static final String UPDATETIME = "updateTime";
	public static final String AOI_TOKEN = "aoi_token";
	public static final String SYNCSN = "syncSn";
	public static final String SYNCBATCHNUMBER = "syncBatchNumber";
	public static final String CONTACTUSERID = "contactUserId";
	public static final String ISBIND = "isBind";
	public static final String BIND_MOBILE = "mobile";
	public static final String BIND_CCID = "ccid";
	
	/**
	 * Key names for the reply, covering the result, error code and message, sender and
	 * confirmation fields.
	 */
	public static final String RESULT = "result";
	public static final String ERROR = "error";
	public static final String FROM = "from";
	public static final String MESSAGE = "message";
	public static final String CONFIRMTEXT = "confirmText";
	public static final String HASCONFIRM = "hasConfirm";
	public static final String CODE = "code";
	public static final String FROMTOKEN = "fromToken";
	
	
	public String getAoiId() {
		return aoiId;
	}
	public void setAoiId(String aoiId) {
		this.aoiId = aoiId;
	}
	public String getAoiMethod() {
		return aoiMethod;
	}
	public void setAoiMethod(String aoiMethod) {
		this.aoiMethod = aoiMethod;
	}
	public String getJsonrpc() {
		return jsonrpc;
	}
	public void setJsonrpc(String jsonrpc) {
		this.jsonrpc = jsonrpc;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getTo_imei() {
		return to_imei;
	}
	public void setTo_imei(String to_imei) {
		this.to_imei = to_imei;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public String getSyncSn() {
		return syncSn;
	}
	public void setSyncSn(String syncSn) {
		this.syncSn = syncSn;
	}
	public String getSyncBatchNumber() {
		return syncBatchNumber;
	}
	public void setSyncBatchNumber(String syncBatchNumber) {
		this.syncBatchNumber = syncBatchNumber;
	}
	public String getContactUserId() {
		return ContactUserId;
	}
	/**
	 * The field is spelled ContactUserId, so the assignment needs no this qualifier to be told
	 * apart from the lower-case parameter.
	 */
	public void setContactUserId(String contactUserId) {
		ContactUserId = contactUserId;
	}
	public String getConfirmText() {
		return confirmText;
	}
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}
	/**
	 * Getter for the hasConfirm boolean, so its name ends up with both is and has.
	 */
	public boolean isHasConfirm() {
		return hasConfirm;
	}
	public void setHasConfirm(boolean hasConfirm) {
		this.hasConfirm = hasConfirm;
	}
	public String getIsBind() {
		return isBind;
	}
	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}
	
	public String getBind_mobile() {
		return bind_mobile;
	}
	public void setBind_mobile(String bind_mobile) {
		this.bind_mobile = bind_mobile;
	}
	public String getBind_ccId() {
		return bind_ccId;
	}
	public void setBind_ccId(String bind_ccId) {
		this.bind_ccId = bind_ccId;
	}
	
}
