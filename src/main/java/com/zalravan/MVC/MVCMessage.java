/*
 * Integer codes used as Message.what between the engines, EngineManager and the view's handler.
 * EngineManager rewrites only RES, CONNECT_FAILED and NOSPEECH into MVCResult objects and produces
 * SEM_RES itself; other codes it receives pass to the view unchanged.
 */
package com.zalravan.MVC;

public class MVCMessage {
	
	public static final int MVC_MSG_SPD					= 1;
	public static final int MVC_MSG_EPD					= 2;
	public static final int MVC_MSG_RES					= 3;
	public static final int MVC_MSG_VOLUME_NOTIFY      	= 4;
	public static final int MVC_MSG_STOP_RECORDER      	= 5;
	public static final int MVC_MSG_QUIT_VOICE         	= 6;
	public static final int MVC_MSG_HTML               	= 7;
	public static final int MVC_MSG_CONNECT_FAILED     	= 8;
	public static final int MVC_MSG_NOSPEECH           	= 9;
	public static final int MVC_MSG_SETTING_EXIT       	= 10;
	public static final int MVC_MSG_RESULTREAILED      	= 11;
	
	public static final int MVC_MSG_SEM_RES				= 100;
	public static final int MVC_MSG_BEGIN_TO_SAY		= 111;
	public static final int MVC_MSG_DATA_BACK			= 112;

}
