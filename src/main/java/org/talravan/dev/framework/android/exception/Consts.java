package org.talravan.dev.framework.android.exception;

/**
 * 异常信息集合
 * 
 * App可继承此类添加个性化异常信息
 * 
 */

public class Consts {
    /**
     * 请重写您自己的异常信息
     */
    public static final String EC000 = "[EC000] ...................";
    /**
     * 未知错误
     */
    public static final String EC999 = " [EC999] Unknow Error. ";
}
