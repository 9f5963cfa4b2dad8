package com.chinamobile.icloud.im.aoe.mode;

/**
 * Negative codes are failures, zero means no error, and the positive codes report initialization
 * progress rather than a final result.
 */
public class AOEError {
	/*错误码类
	 * <li>无错误：0
	 * <li>未知错误：-1
	 * <li>设备不支持：-2*/
    //未知错误
	public static final int AOE_ERROR = -1;
    //无错误
    public static final int AOE_ERROR_NONE = 0;
    //初始化中
    public static final int AOE_INITALIZING = 1;
    //初始化结束
    public static final int AOE_INITALIZED = 2;
    //设备不支持
    public static final int AOE_ERROR_NOT_SUPPORT = -2;
    //绑定服务失败
    public static final int AOE_SERVICE_BIND_FAIL = -4;
    //POST数据溢出
    public static final int AOE_ERROR_POST_OVERFLOW = -5;
    //aoe超时
    public static final int AOE_ERROR_TIME_OUT = -6;
    //无网络连接
    public static final int AOE_ERROR_NO_NETWORK = -3;
}
