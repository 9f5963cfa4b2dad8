/*
 * Shared constants for the AOI code: the preferences file name, the preference keys it stores
 * under, fixed values for device-registration posts, and the post URL, which getPostUrl takes from
 * HttpUtils.
 */
package com.chinamobile.icloud.im.aoe.util;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

public class AOEConfig {
    /**
     * AOIDATA names the preferences file that AOEHelperUtils reads and writes; unlike the other
     * constants it is not final.
     */
    public static String AOIDATA = "AoiData";
    public static String SETTING_NAME = "iContactInfo";
    public static final String AOI_APPID = "YOUR_AOI_APPID"; // 被请求的 APP ID
    /**
     * JSON-RPC version, client id and method string for the device registration post.
     */
    public static final String POST_JSONRPC = "2.0";
    public static final String POST_CLIENT_ID = "4";
    public static final String POST_METHOD = "device/reg";
    public static final String BASE_URL_INNER = "http://10.9.20.73/"; // 这个地址仅供内网测试使用
    public static final String DEVICE_ID = "device_id";
    public static final String CC_ID = "cc_id";
    public static final String SYNC_TOKEN = "token_setting";
    public static final String AOI_TOKEN = "aoi_token";// 凭证
    public static final String BIND_Number = "bind_number";// 绑定的手机号
    public static final String BIND_CCID = "bind_ccId";// 绑定的ccid
    public static final String BIND_TIME = "bind_time";
    public static final String MCONTACT_SESSION = "mcontact_session";
    public static final String SYNC_SN = "sync_sn";// 同步序列号
    public static final String AUTOSYNC = "auto_sync"; // 自动同步
    public static final String CONTACT_USERID = "contact_user_id";

    public static final String QUERY_REG_STATUS = "query_reg_status";
    public static final String QUERY_BIND_STATUS = "query_bind_status";
    /**
     * A stored query_reg_status or query_bind_status counts as success only when it equals this
     * exact string.
     */
    public static final String STATUS_SUS = "status_success";

    /**
     * A canonical UUID string is 36 characters, so any backed-up device id longer than 40 is
     * treated as invalid and replaced.
     */
    public static final int UUID_MAX_LENGTH = 40; // 获取UUID的时候，UUID允许的最大长度

    public static final boolean DEBUG=true;
    
    public static String getPostUrl(){
        return HttpUtils.SYNC_URI;
    }

}
