/*
 * Integer codes that make up each log entry: module types, operation types within a module, and
 * negative error codes. Operation numbers are scoped to their module, so a value only has meaning
 * next to a module type. LogDatabaseManager stores these codes as text, and LogHttpManager reports
 * each row as "module_operation_error".
 */
package com.chinamobile.icloud.im.log.mode;

public class LogType{
	// 功能类型
	public static final int MODE_TYPE_COMMON = 1;
	public static final int MODE_TYPE_LOGIN = 2;
	public static final int MODE_TYPE_REGIST = 3;
	public static final int MODE_TYPE_SYNC_TIMELY = 4;
	public static final int MODE_TYPE_SYNC_INTERVAL = 5;
	public static final int MODE_TYPE_SYNC_UPLOAD = 6;
	public static final int MODE_TYPE_SYNC_DOWNLOAD = 7;
	public static final int MODE_TYPE_MMS_UPLOAD = 8;
	public static final int MODE_TYPE_MMS_DOWNLOAD = 9;
	public static final int MODE_TYPE_MMS_FAST = 10;
	public static final int MODE_TYPE_CLOUD_CARD = 11;
	public static final int MODE_TYPE_MEDIA = 12;
	public static final int MODE_TYPE_QUERY_REMOTE_CONTACT = 13;

	// 能力类型
	public static final int OPERATE_COMMON_CODE = 0;

	// 联系人 0联系人取数、1联系人计算总数
	public static final int OPERATE_CONTACT_LIST = 0;
	/**
	 * Contact count (1) has the same value as MMS check, sync check and personal-info query; the
	 * module type tells them apart.
	 */
	public static final int OPERATE_CONTACT_COUNT = 1;

	// 彩信 1 彩信统计、2彩信同步
	public static final int OPERATE_MMS_CHECK = 1;
	public static final int OPERATE_MMS_SYNC = 2;

	// 同步相关
	public static final int OPERATE_SYNC_CHECK = 1;
	/**
	 * The sync operations run from 1 to 6 in the order of a sync pass, from check through the
	 * final ack submit.
	 */
	public static final int OPERATE_SYNC_LOCAL_READ = 2;
	public static final int OPERATE_SYNC_DATA_SUBMMIT = 3;
	public static final int OPERATE_SYNC_LOCAL_WRITE = 4;
	public static final int OPERATE_SYNC_RELATION_WRITE = 5;
	public static final int OPERATE_SYNC_ACK_SUBMMIT = 6;

	// 我的名片
	public static final int OPERATE_CLOUDCARD_QUERY_PERSONAL_INFO = 1;
	public static final int OPERATE_CLOUDCARD_UPDATE_PERSONAL_INFO = 2;
	public static final int OPERATE_CLOUDCARD_UPDATE_CONTACT_INFO = 3;
	
	// 错误类型
	// 飞聊验证失败
	public static final int ERRO_FEILIAO_CHECK = -90;
	// 飞聊自动登录失败
	public static final int ERRO_FEILIAO_LOGIN = -89;
	// 本地手机号查询失败
	public static final int ERRO_CHECK_LOCAL_PHONE_NUMBER = -91;
	// 错误
	public static final int ERRO_FIAL = -92;
	/**
	 * Error codes are all negative, so they never coincide with the non-negative module and
	 * operation codes.
	 */
	public static final int ERRO_MMS_TIMEOUT = -96;
	public static final int ERRO_PARSE_EXCEPTION = -98;
	public static final int ERRO_TIMEOUT = -99;
	// 短信验证
	public static final int ERRO_VERFYCODE = -97;
}
