/*
 * Drives the TiriServer semantic client for EngineManager. Each start re-initializes the client
 * with the server address and the device and user settings, then submits the recognized text under
 * a constant session ID. The client calls back TiriResult, which posts the payload to
 * EngineManager.mHandler as MSG_SEM_RESULT so the reply is processed on the handler's thread.
 */
package com.zalravan.InterfaceInside;

import android.os.Message;

import com.zalravan.MVC.MVCError;
import com.zalravan.Semantic.ITiriListener;
import com.zalravan.Semantic.TiriResult;
import com.zalravan.Semantic.TiriServer;
import com.zalravan.Semantic.iTiri;

import java.io.UnsupportedEncodingException;

public class SemanticInterfaceInside implements ITiriListener {
	
	/**     Variables               **********************************************/
	EngineManager apiObj = null;
	iTiri tiriObj =null;
	String strDrvID = "1234567";
	String strUserID = "demo_id";
	String strUserName = "demo_user";
	/**
	 * The server address comes from the system property ecs.tiriURL and falls back to the built-in
	 * default when the property is unset.
	 */
	String strURL = System.getProperty("ecs.tiriURL", "192.168.22.37:8088");
	String strSessionID = "1234567";
	int iType        = 0;
	int iTopic       = 0;
	
	public static final int MSG_SEM_BASE = 10000;
	/**
	 * Evaluates to 10001, which matches no MVCMessage code, so it cannot collide with recognizer
	 * messages in EngineManager's switch.
	 */
	public static final int MSG_SEM_RESULT = MSG_SEM_BASE + 1;
	
	public SemanticInterfaceInside(EngineManager APIObj){
		apiObj = APIObj;
		tiriObj = new TiriServer();
	}
	

	/**     Internal Interface ********************************************/
	public int SemanticInterfaceInside_Start(String msg){
		if(null == tiriObj)	return MVCError.MFE_POINTER_ERR;
		tiriObj.Init(strURL, iType, this);		
		tiriObj.SetParam(strDrvID, strUserName, strUserID);
		try {
			tiriObj.BeginToTiri(strSessionID, msg, iTopic);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		return 0;
	}
		
	/**
	 * New values take effect at the next SemanticInterfaceInside_Start, because Init and SetParam
	 * are called again on every start.
	 */
	public int SemanticInterfaceInside_SetParam(String skey,Object value){
		if(null ==  skey || null == value) return MVCError.MFE_POINTER_ERR;
		if(skey.equals("SEMDeviceID")){
			strDrvID = (String)value;
		}else if(skey.equals("SEMUserName")){
			strUserName = (String)value;
		}else if(skey.equals("SEMUserID")){
			strUserID	= (String)value;
		}else{
			return MVCError.MFE_ERROR_PARAMKEYERROR;
		}
		return 0;
	}
		
	public int SemanticInterfaceInside_Stop(){
		if(null == tiriObj)	return MVCError.MFE_POINTER_ERR;
		return tiriObj.Cancel();
	}
	@Override
	public void TiriResult(int iMessage, Object sObj) {
		if(null == apiObj) return;
		 switch(iMessage){
		 case 201238:
			 {
				 TiriResult result = (TiriResult) sObj;
				 break;
			 }
		 default:
			 break;
		 }
		 
 		 Message newMsg = apiObj.mHandler.obtainMessage(MSG_SEM_RESULT,sObj);
	     apiObj.mHandler.sendMessage(newMsg);		
	}	
}
