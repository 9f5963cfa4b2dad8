package com.dalnetix.cinclient.util;

/**
 * 表示客户端的语言类型
 */


public class CinLanguageType {
	
	/** 英文. */	
	public static final byte English = 1 ;
	
	/** 简体中文. */	
	public static final byte SimplifiedChinese = 2 ;
	
	/** 繁体中文. */	public static final byte TraditionalChinese = 3 ;
}
