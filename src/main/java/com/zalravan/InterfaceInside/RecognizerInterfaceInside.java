/*
 * Thin pass-through that creates a ZalraVanRecognizer bound to the EngineManager and passes start,
 * display, parameter and stop calls on to it. Each method first checks the recognizer for null.
 * Start, setShow and Stop return 0 whatever the recognizer does, while SetParam and GetParam
 * return its answer.
 */
package com.zalravan.InterfaceInside;

import android.content.Context;

import com.zalravan.Recognizer.ZalraVanRecognizer;

public class RecognizerInterfaceInside {

	/**     Variables               ***********************************************/
	ZalraVanRecognizer zalraVanRecognizer=null;
	
	/**     Constructor             *********************************************/
	public RecognizerInterfaceInside(Context context,EngineManager APIObject){
		zalraVanRecognizer =new ZalraVanRecognizer(context,APIObject);		
	}

	/**     Internal Interface ********************************************/
	public int RecognizerInterfaceInside_Start(){
		if(null != zalraVanRecognizer)
			zalraVanRecognizer.ZalraVanRecognizer_Start();
		return 0;
	}
	public void RecognizerInterfaceInside_setShow(boolean bshow){
		if(null != zalraVanRecognizer)
			zalraVanRecognizer.SetShowView(bshow);
	}
		
	public int RecognizerInterfaceInside_SetParam(String key,Object value){
		if(null != zalraVanRecognizer)
			return zalraVanRecognizer.ZalraVanRecognizer_SetParam(key,value);
		return 0;
	}
	
	public Object RecognizerInterfaceInside_GetParam(String skey){
		if(null != zalraVanRecognizer)
			return zalraVanRecognizer.ZalraVanRecognizer_GetParam(skey);
		return null;
	}
	
	/**
	 * tearDown is true when called from EngineManager_Stop and false when called from
	 * EngineManager_StopOver.
	 */
	public int RecognizerInterfaceInside_Stop(boolean tearDown){
		if(null != zalraVanRecognizer)
			zalraVanRecognizer.ZalraVanRecognizer_Stop(tearDown);
		return 0;
	}
	
}
