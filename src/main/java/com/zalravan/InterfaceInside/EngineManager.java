/*
 * Sits between a caller-supplied MVCView and two engines. Start, stop and parameter calls go to
 * the recognizer wrapper, and engine callbacks come back on mHandler. Recognition results arrive
 * as MVC_MSG_RES; when the engine type is semantic, the first result after EngineManager_Start
 * also sends the recognized text to the semantic wrapper, whose answer returns to mHandler as
 * MSG_SEM_RESULT. bldResult wraps each callback into an MVCResult, which is re-posted to the
 * view's own handler. The bIsRecognizing and bIsSemanticing flags are set by the start calls and
 * cleared by the handler; they decide when the semantic engine starts and whether stop requests
 * reach the recognizer.
 */
package com.zalravan.InterfaceInside;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalravan.MVC.MVCError;
import com.zalravan.MVC.MVCMessage;
import com.zalravan.MVC.MVCResult;
import com.zalravan.MVC.MVCView;
import com.zalravan.Semantic.TiriResult;

import java.util.ArrayList;

/**
 * Connects the UI object with the recognizer and the semantic engine and
 * forwards their results to the UI handler.
 */
public class EngineManager{

	//Variables 	
	private RecognizerInterfaceInside recAPI = null;
	private SemanticInterfaceInside semAPI = null;
	/**
	 * 0 for VoiceIME or VoiceSearch (recognition only) and 1 for Semantic; it changes only through
	 * EngineManager_SetParam with the key "EngineType".
	 */
	private int iEngineType = 0;
	/**
	 * Set by EngineManager_Start and cleared by the next MVC_MSG_RES, so only the first
	 * recognition result of a session can start the semantic engine.
	 */
	private boolean bIsRecognizing = false;
	/**
	 * True from start_sem until MSG_SEM_RESULT arrives; while it is set, EngineManager_Stop and
	 * EngineManager_StopOver leave the recognizer running.
	 */
	private boolean bIsSemanticing = false;
	private MVCView uiObject = null;
		
	public EngineManager(Context context,MVCView UIObject){
		// Both engines get this manager so they can post callbacks to mHandler; mHandler is a
		// field initializer, so it already exists when these constructors run.
		recAPI =new RecognizerInterfaceInside(context,this);
		semAPI =new SemanticInterfaceInside(this);	
		uiObject = UIObject;
	}
	
	/**     External Interface                                               **/
	/******************************************************************************************
	 * Interface:	EngineManager_Start										*
	 * Input:		NULL													*
	 * Output:		result of the recognizer start                          *
	 *              -103:                                                   *
	 * Process:	    Start the recognizer		                            *
	 ******************************************************************************************/
	public int EngineManager_Start(){
		if(null == recAPI)					return MVCError.MFE_POINTER_ERR;
		if(1 == iEngineType && null == semAPI)	return MVCError.MFE_POINTER_ERR;
   		// RecognizerInterfaceInside_Start returns 0 whenever it is reached, so the only error this
   		// method reports is MFE_POINTER_ERR (-103).
   		bIsRecognizing = true;
		return recAPI.RecognizerInterfaceInside_Start();
	}
	/******************************************************************************************
	 * Interface:	EngineManager_ShowDlg(boolean bshow)					*
	 * Input:		bshow boolean											*
	 * Output:		0:														*
	 *              -103:                                                   * 
	 ******************************************************************************************/
	public int EngineManager_ShowDlg(boolean bshow){
		if(null == recAPI )					return MVCError.MFE_POINTER_ERR;
		recAPI.RecognizerInterfaceInside_setShow(bshow);
		return 0;
	}
	
	/******************************************************************************************
	 * Interface:	EngineManager_SetParam									*
	 * Input:		skey:			Input key                            	*
	 * 				value			Input param                         	*
	 * Output:		0:														*
	 *              -103:                                                   * 
	 *              -200:                                                   * 
	 ******************************************************************************************/
	public int EngineManager_SetParam(String skey,Object value){
		if(null == recAPI)			return MVCError.MFE_POINTER_ERR;
		if(1 == iEngineType && null == semAPI)	return MVCError.MFE_POINTER_ERR;	
		
		// EngineType is handled here and never reaches the recognizer; the value must be a String,
		// and a value other than the three names leaves iEngineType unchanged while still
		// returning 0.
		if(skey.equals("EngineType")){
			String val = (String)value;
			if(val.equals("VoiceIME") || val.equals("VoiceSearch"))
			{
				iEngineType = 0;		
			}
			else if(val.equals("Semantic"))
			{
				iEngineType = 1;
			}
			return 0;
		}		
		// These recognizer keys match regardless of case, so "grammar" is accepted; any other key
		// is logged and rejected with MFE_ERROR_PARAMKEYERROR (-200).
		if(skey.compareToIgnoreCase("SampleRage")==0	|| 
		   skey.compareToIgnoreCase("EncMode")==0		|| 
		   skey.compareToIgnoreCase("Grammar")==0		||
		   skey.compareToIgnoreCase("LogLevel")==0		||
		   skey.compareToIgnoreCase("Offset")==0		||
		   skey.compareToIgnoreCase("SpeechMode")==0	||
		   skey.compareToIgnoreCase("OpenExFunction")==0||
		   skey.compareToIgnoreCase("RecSvrID")==0		||
		   skey.compareToIgnoreCase("Rec_IP")==0		||
		   skey.compareToIgnoreCase("Rec_Name")==0		||
		   skey.compareToIgnoreCase("Rec_Type")==0		|| 
		   skey.compareToIgnoreCase("CodingFormat")==0	||
		   skey.compareToIgnoreCase("Rec_OtherResult")==0
		   ){				    	
			return recAPI.RecognizerInterfaceInside_SetParam(skey,value);
		}else{
			Log.e("Set Param Error","No Such Key"+skey);
			return MVCError.MFE_ERROR_PARAMKEYERROR;
		}
	}
	
	/******************************************************************************************
	 * Interface:	EngineManager_GetParam									*
	 * Input:		skey:			Input key                            	*
	 * Output:		value of the key, or null                               *
	 ******************************************************************************************/
	public Object EngineManager_GetParam(String skey){
		if(null == recAPI )					return null;
		if(1 == iEngineType && null == semAPI)	return null;
			
		
		// Unlike SetParam, keys here match case-sensitively and only the first seven recognizer
		// keys can be read back, so keys such as Rec_IP return null.
		if(skey.equals("SampleRage")		|| 
		   skey.equals("EncMode")			|| 
		   skey.equals("Grammar")			||
		   skey.equals("LogLevel")			||
		   skey.equals("Offset")			||
		   skey.equals("SpeechMode")		||
		   skey.equals("OpenExFunction")
		   ){
			return recAPI.RecognizerInterfaceInside_GetParam(skey);
		}else{
			Log.e("Set Param Error","No Such Key"+skey);
			return null;
		}
	}
	
	
	/******************************************************************************************
	 * Interface:	EngineManager_Stop										*
	 * Input:		void	          										*
	 * Output:		0:	                                                    *
	 *              -103:                                                   *
	 * Process:	    Stop the recognizer unless the semantic engine is busy  *
	 ******************************************************************************************/
	public int EngineManager_Stop(){
		if(null == recAPI)			return MVCError.MFE_POINTER_ERR;
		if(1 == iEngineType && null == semAPI)	return MVCError.MFE_POINTER_ERR;	
		
		// Stops with tearDown=true; while a semantic request is pending the call is ignored and
		// still reports 0.
		if(!bIsSemanticing){
			return recAPI.RecognizerInterfaceInside_Stop(true);
		}else{
			return 0;
		}
	}
	/******************************************************************************************
	 * Interface:	EngineManager_StopOver									*
	 * Input:		void	          										*
	 * Output:		0:	                                                    *
	 *              -1:                                                     *
	 * Process:	    Stop the recognizer without a normal finish unless the  *
	 *              semantic engine is busy                                 *
	 ******************************************************************************************/
	public int EngineManager_StopOver(){
		// Same as EngineManager_Stop but passes tearDown=false, skips the null checks and reports
		// -1 while the semantic engine is busy.
		if(!bIsSemanticing){
			return recAPI.RecognizerInterfaceInside_Stop(false);
		}else{
			return -1;
		}
	}

	
	/**     Internal Interface ******************************************/	
	/******************************************************************************************
	 * Interface:	start_sem												*
	 * Input:		msg		recognized text									*
	 * Process:	    Start the semantic engine on the recognized text        *
	 ******************************************************************************************/   
	private int start_sem(String msg){
		 // Raised before the request is sent, so stop calls made while the semantic reply is
		 // pending are ignored.
		 bIsSemanticing = true;
		 return semAPI.SemanticInterfaceInside_Start(msg);
	}
	
	
	/**
	 * Wraps an engine payload into an MVCResult of the given type and returns null when the type
	 * or payload is null, so a callback without msg.obj reaches the view with a null object.
	 */
	private MVCResult bldResult(String strRsltType,Object rslt,int iErrorID){
		if(null == strRsltType || null == rslt)	return null;
		MVCResult retRslt = new MVCResult(strRsltType);
		if(null != retRslt){
			
			retRslt.rsltType = strRsltType;
			
			if(strRsltType.equals("RecognizeRslt")){
				
				String str = rslt.toString();
				if(null == retRslt.recRslt) return null;
					 	
				// A "#*#" prefix marks a failed recognition: error becomes -1 but the text is
				// still delivered, so "#*#abc" gives error -1 and textLst ["#*#abc"].
				if(str.startsWith("#*#")){
					retRslt.error = -1;	
				}
				retRslt.recRslt.textLst = new ArrayList<String>();
				retRslt.recRslt.textLst.add(str);
				
			}else if(strRsltType.equals("SemanticRslt")){
				
				// The payload must be a TiriResult; its fields are assigned one by one to the
				// SemanticResult made by the MVCResult constructor, and semArgLst refers to the
				// same list as tvArg.
				TiriResult tRslt = (TiriResult)rslt;
				if(null == retRslt.semRslt ||
				   null == tRslt
				   )return null;
				retRslt.semRslt.semType = tRslt.tType;
				retRslt.semRslt.semReply = tRslt.tsReply;					
				retRslt.semRslt.semCallType = tRslt.tsCall;						
				retRslt.semRslt.semCallContent = tRslt.tsContent;						
				retRslt.semRslt.semArgLst = tRslt.tvArg;						
				retRslt.semRslt.semErrorID = tRslt.tErrorID;
				retRslt.semRslt.bNextRecord = tRslt.bNextRecord;
				
			}else if(strRsltType.equals("ERROR")){
				
				// For "ERROR" the constructor creates neither sub-result, so only rsltType and
				// error carry meaning.
				retRslt.error = iErrorID;
			}
		}
		return retRslt;
	}
	
	/**     Handler Definition ******************************************/
	public Handler mHandler = new Handler(){
   	 @Override
	 public void handleMessage(Message msg){
   		 int iMessage = msg.what;
   		 Object obj = msg.obj;
   		 
   		 MVCResult rslt = null;  
   		 
   		 switch(msg.what){
   			case MVCMessage.MVC_MSG_RES:   			
				// In semantic mode the recognized text goes to the semantic engine and the
				// recognition result is still forwarded, so the view gets MVC_MSG_RES before
				// MVC_MSG_SEM_RES.
				if(bIsRecognizing){
					bIsRecognizing = false;
					
					if(1 == iEngineType){
						String str = msg.obj.toString();
						start_sem(str);					
					}
				}
				rslt = bldResult("RecognizeRslt",msg.obj,0);
				obj = rslt;				
				break;					
			
   			case MVCMessage.MVC_MSG_CONNECT_FAILED:
   				rslt = bldResult("ERROR",msg.obj,-1);
				obj = rslt;	
   				break;
   						
   			case MVCMessage.MVC_MSG_NOSPEECH:
   				rslt = bldResult("ERROR",msg.obj,MVCError.MFE_ERROR_NOSPEECH);
   				obj = rslt;
   				break;
   				
			case MVCMessage.MVC_MSG_VOLUME_NOTIFY:
				if(null != uiObject){
					// Volume updates skip bldResult and return early, so the shared forwarding
					// step below does not send them a second time.
					Message newMsg = uiObject.mHandler.obtainMessage(msg.what,msg.obj);
	     	   		uiObject.mHandler.sendMessage(newMsg);
				}
				// Volume notifications are passed on unchanged
				return;
				
			case SemanticInterfaceInside.MSG_SEM_RESULT:
				if(bIsSemanticing){ 
					bIsSemanticing = false;
				}
				// The semantic wrapper's own code, MSG_SEM_RESULT (10001), is changed to
				// MVC_MSG_SEM_RES (100) before it reaches the view.
				iMessage = MVCMessage.MVC_MSG_SEM_RES;
				rslt = bldResult("SemanticRslt",msg.obj,0);
				obj = rslt;
				break;	
											
			default:
				// Unlisted codes fall through to the forwarding step with their original what and
				// obj, so MVC_MSG_SPD reaches the view unchanged.
				super.handleMessage(msg);
		}
   		 
   		 // Each message except volume notifications reaches the view's handler as a new Message,
   		 // with the MVCResult (possibly null) as obj.
   		 if(null != uiObject){
   			Message newMsg = uiObject.mHandler.obtainMessage(iMessage,obj);
   			uiObject.mHandler.sendMessage(newMsg);
		}
	 }
   };
}
