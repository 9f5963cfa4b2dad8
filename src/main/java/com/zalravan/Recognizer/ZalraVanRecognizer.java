/*
 * Drives a native speech-recognition engine on Android. The constructor copies a native library
 * out of the app assets into private storage, loads it and creates the JNI engine.
 * ZalraVanRecognizer_Start then initializes and opens the engine, builds a PostThread and runs a
 * RecordThread that is handed the engine. Status messages from those threads arrive on mHandler
 * and are relayed to the EngineManager's handler, with volume notices replaced by a clamped level.
 * IP, user name, recognition type and coding format are read at start time, while Offset and
 * SpeechMode go straight to the engine.
 */
package com.zalravan.Recognizer;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.zalravan.libtmfe.test.JNI;

import com.zalravan.InterfaceInside.EngineManager;
import com.zalravan.MVC.MVCError;
import com.zalravan.MVC.MVCMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ZalraVanRecognizer {
	
	private Activity fatherActivity = null;
	private EngineManager apiObject = null;
	private int g_iServerType = 0;
	/**
	 * Replaced only by a RecSvrID value from 0 to 1000.
	 */
	private int g_iTITSvrID = 88;
	private String g_Ip = "recog.server.example";
	private String g_User = "defaultuser";
	/**
	 * A coding-format code rather than a rate in Hz: init maps it to 8000 or 16000, and
	 * RecordThread also receives it.
	 */
	private int g_iSampleRate = 0;  //8K
	private String g_RecType = "0";
	/**
	 * Appended to each recording file name, so the first start writes MFE_Record0.pcm and the
	 * counter becomes 1.
	 */
	private int g_iRecordID = 0;
	
	/**
	 * Static, so each constructor replaces the engine that every instance then uses.
	 */
	private static JNI mVREngine = null;
	
	/**
	 * Read by PrepareEngine: 1 selects the mips asset, any other value the default asset.
	 */
	public static int iCpuType = 0;
	RecordThread recorderInstance = null;
	PostThread posterInstance = null;
	Thread recorderTh;
		
	/**
	 * Lets init tear down a previous session first, so the engine is not initialized twice.
	 */
	boolean bInit = false;

	
	public static boolean bShowOtherRes = false;	
	
	/**
	 * Both static lists are emptied on every start_post.
	 */
	static List<CallbackData> backDataList = new ArrayList<CallbackData>();
	static List<CallbackData> dbgbackDataList = new ArrayList<CallbackData>();
	
	//Handler to communicate with other zalravan objects
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A new Message is obtained from apiObject's handler rather than resending msg, which
			// is still being dispatched here.
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				//falls through: other messages are forwarded as well
			case MVCMessage.MVC_MSG_SPD:
			case MVCMessage.MVC_MSG_EPD:
			case MVCMessage.MVC_MSG_RES:
			case MVCMessage.MVC_MSG_STOP_RECORDER:
			case MVCMessage.MVC_MSG_CONNECT_FAILED:
			case MVCMessage.MVC_MSG_NOSPEECH:
				if (apiObject != null) {
					Message newMsg = apiObject.mHandler.obtainMessage(msg.what,
							msg.obj);
					apiObject.mHandler.sendMessage(newMsg);
				}
				break;			
			case MVCMessage.MVC_MSG_VOLUME_NOTIFY:			//show recording volume
				if (apiObject != null) {
					// The volume notice carries the level from speech_volume (0 to 6) instead of
					// msg.obj.
					Message newMsg = apiObject.mHandler.obtainMessage(msg.what,
							speech_volume());
					apiObject.mHandler.sendMessage(newMsg);
				}
				break;
			}
		}
	};
	
	/**
	 * PrepareEngine loads the native library before the JNI object is created. An IOException from
	 * the copy is only printed and construction continues.
	 */
	public ZalraVanRecognizer(Context context,EngineManager APIObject)
	{
		try {
			PrepareEngine(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mVREngine = new JNI();
		// Engine parameter 8 is the same one the Offset key writes later.
		mVREngine.mfeSetParam(8, 2);
		mVREngine.mfeSetParam(3, 25);
		mVREngine.mfeSetParam(11, 1600);
		mVREngine.mfeSetCallbackDatLen(1280);

		apiObject = APIObject;
		// The context must be an Activity, or this cast throws ClassCastException.
		fatherActivity = (Activity)context;
	}
	
	/**
	 * The flag is static on RecordThread, so it affects every recorder. When it is true,
	 * start_scan also starts a volume polling thread.
	 */
	public void SetShowView(boolean bShow)
	{
		RecordThread.bShowDlg = bShow;
	}
	
	/**
	 * The engine is opened before the recorder is created with it. The call blocks in start_scan
	 * until the recorder reports its state, and it always returns 0.
	 */
	public int ZalraVanRecognizer_Start()
	{
		init();	
		start_post();
		start_scan();
		return 0;
	}
	
	/**
	 * Keys match case-insensitively. An unknown key, or no engine yet, returns
	 * MFE_ERROR_PARAMKEYERROR. Values are cast per key, so a wrong type throws ClassCastException.
	 * The first group of keys is accepted and ignored.
	 */
	public int ZalraVanRecognizer_SetParam(String skey, Object value){		
		
		int iValue = 0;
		int iRet = 0;
		iRet = MVCError.MFE_ERROR_PARAMKEYERROR;
		if(mVREngine == null)
		{
			return iRet;
		}
		
		Log.e("THINKREC", "key = " + skey + " ,val = " + value);
		
		if((skey.compareToIgnoreCase("EngineType") == 0) 
				|| (skey.compareToIgnoreCase("SampleRage") == 0)
				|| (skey.compareToIgnoreCase("EncMode") == 0)
				|| (skey.compareToIgnoreCase("Grammar") == 0)
				|| (skey.compareToIgnoreCase("LogLevel") == 0) 
		)
		{
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("Offset") == 0)
		{
			iValue = (Integer)value;
			// Only an upper bound is checked: 3 sets engine parameter 8 to 3, while 7 returns -1
			// and sets nothing.
			if(iValue < 5)
				iRet = mVREngine.mfeSetParam(8, iValue);
			else
				iRet = -1;
		}
		else if(skey.compareToIgnoreCase("SpeechMode") == 0)
		{
			iRet = mVREngine.mfeSetParam(10, (Integer)value);
		}
		else if(skey.compareToIgnoreCase("OpenExFunction") == 0)
		{
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("RecSvrID") == 0)
		{
			iValue = (Integer)value;
			
			// 1001 sets type 1 and leaves the id unchanged. 500 sets type 0 and id 500. -1 sets
			// type 0 only.
			if(iValue == 1001)
				SetSvrType(1);
			else
				SetSvrType(0);
		
			if((iValue >= 0) && (iValue <= 1000) )
			{
				SetTITSvrID(iValue);
			}
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("Rec_IP") == 0)
		{
			SetUserIP((String) value);
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("Rec_Name") == 0)
		{
			SetUserName((String) value);
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("CodingFormat") == 0)
		{
			// Takes effect at the next init and start_scan.
			g_iSampleRate = (Integer)value;
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("Rec_Type") == 0)
		{
			g_RecType = (String) value;
			iRet = 0;
		}
		else if(skey.compareToIgnoreCase("Rec_OtherResult") == 0)
		{
			bShowOtherRes = (Boolean) value;
			iRet = 0;
		}
		else
		{
			Log.e("Set Param Error", "No Such Key" + skey);
		}
				
		return iRet;
	}
	
	/**
	 * Only Offset is read back from the engine. Other known keys return null.
	 */
	public Object ZalraVanRecognizer_GetParam(String skey){
		Object value = null;
		
		if(mVREngine == null)
		{
			return value;
		}
		
		if((skey.compareToIgnoreCase("EngineType") == 0) 
				|| (skey.compareToIgnoreCase("SampleRage") == 0)
				|| (skey.compareToIgnoreCase("EncMode") == 0)
				|| (skey.compareToIgnoreCase("Grammar") == 0))
		{
		}
		else if(skey.compareToIgnoreCase("Offset") == 0)
		{
			value =  mVREngine.mfeGetParam(8);
		}
		else if(skey.compareToIgnoreCase("SpeechMode") == 0)
		{
			
		}
		else
		{
			Log.e("Set Param Error", "No Such Key" + skey);
		}
		
		return value;
	}
	
	/**
	 * With tearDown false, only the recorder is told to finish and the poster and engine stay up.
	 * With true, the poster, recorder and engine are all shut down.
	 */
	public int ZalraVanRecognizer_Stop(boolean tearDown){
            
	    if(tearDown)
	    {
	
		stop_post();
		stop_scan();
		unInit();
	    }
	    else
	    {
		if(recorderInstance != null)
		    recorderInstance.setRecordOver(true);
	    }
	
	    return 0;
	}
	
	/*
	 * START RECORDING
	 */
	private void start_scan() {

		// Every start creates a new recorder and replaces the previous reference.
		recorderInstance = new RecordThread(fatherActivity, mHandler,
				mVREngine, g_iSampleRate);
		recorderInstance.setRecording(true);
		
		//set record state default is failed
		RecordThread.SetRecState(false);
		
		recorderTh = new Thread(recorderInstance);
		String strPcmFileName = null;
		File storageDir = Environment.getExternalStorageDirectory();
		// Without a storage directory, the recorder gets a null file name.
		if (storageDir == null) {
			strPcmFileName = null;
		} else {
			strPcmFileName = storageDir.toString() + "/" + "MFE_Record"
					+ (g_iRecordID++) + ".pcm";
		}
		recorderInstance.setFileName(strPcmFileName);

		recorderTh.start();
	    System.out.println("start recorder thread");

		//Wait the RecordThread obtain the state to send result or message
		do {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		} while (!RecordThread.GetRecState());
		
		try {
			Thread.sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		

		// This message takes mHandler's default branch and is forwarded too.
		Message msg = mHandler.obtainMessage(MVCMessage.MVC_MSG_BEGIN_TO_SAY, 0);
		mHandler.sendMessage(msg);

		if (RecordThread.bShowDlg) {
			// Sends a volume notice every 100 ms. The thread ends once the recorder stops
			// recording, for example after stop_scan.
			new Thread() {
				public void run() {
					System.out.println("recordvolume start");
					while ((recorderInstance != null)
							&& recorderInstance.isRecording()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						Message msg = mHandler.obtainMessage(MVCMessage.MVC_MSG_VOLUME_NOTIFY, 0);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	private void start_post() {
		String strDatFileName = null;

		// Any previous poster is marked not alive. If the PostThread constructor throws, that old
		// instance stays in posterInstance, and stop_post then skips it.
		backDataList.clear();
		dbgbackDataList.clear();
		if (posterInstance != null) {
			posterInstance.isAlived = false;
		}
		try {
			strDatFileName = Environment.getExternalStorageDirectory()
					.toString() + "/" + "temp" + ".dat";
			// 创建发送数据线程
			posterInstance = new PostThread(mHandler, fatherActivity,
					strDatFileName, g_Ip, g_User, g_RecType);

		} catch (IOException e) {
			e.printStackTrace();
		}
	    System.out.println("start poster thread");

	}
	
	/**
	 * Synchronized, so concurrent callers do not write the same file at once. The file is deleted
	 * and recreated first because putLibToNewPath appends.
	 */
	public static synchronized void PrepareEngine(Context context) throws IOException
	{
		String libPath = getNewLibPathFromContext(context);
		libPath += "libmfe.so";
		File file = new File(libPath);
		if(file.exists())
			file.delete();
		file.createNewFile();
		
		 // 这里只是按照CPU类别，拷贝对应的所库
		if(iCpuType == 1)
		{
			putLibToNewPath(context,"lib/mfe.mips.client",libPath);
		}
		else
		{
			putLibToNewPath(context,"lib/mfe.client",libPath);
		}
		
		System.load(libPath);
		
		return ;
	}
	
	/**
	 * Returns the files directory plus "mfelib/", always with a trailing slash and the directory
	 * created. For example, ".../files" becomes ".../files/mfelib/".
	 */
	public static String getNewLibPathFromContext(Context context) 
	{
		File file = context.getFilesDir();
		String path = file.getAbsolutePath();
		if(!path.endsWith("/"))
			path += "/";
		path += "mfelib/";
		File fDir = new File(path);
		if(!fDir.exists())
		{
			fDir.mkdirs();
		}
		return path;
	}
	
	/**
	 * Copies the asset in 2048-byte chunks in append mode, which relies on the caller having
	 * emptied the target.
	 */
	private static void putLibToNewPath(Context context, String oldpath, String newpath) throws IOException 
	{		
		AssetManager assetManager = context.getAssets();
		InputStream in = assetManager.open(oldpath);
		FileOutputStream out = new FileOutputStream(newpath, true);
		
		byte[] buffer = new byte[2048];
		int read;
		while ((read = in.read(buffer)) > 0) 
		{
			out.write(buffer, 0, read);
		}
		if (in != null) {
			in.close();
		}
		if (out != null) {
			out.close();
		}
		if (in != null)
			in.close();
		if (out != null)
			out.close();			
	}
	
	private void stop_post() {
		// Acts only on a poster still alive. A sendStatus of 1 is changed to 3 before Stop.
		if (posterInstance != null && posterInstance.isAlived) {
			if (posterInstance.sendStatus == 1) {
				posterInstance.sendStatus = 3;
			}
			posterInstance.isAlived = false;
			posterInstance.Stop();
		}
	}

	private void stop_scan() {
		if (recorderInstance != null) {
			// Clearing this flag also ends the volume polling loop.
			recorderInstance.setRecording(false);
		}
	}

	private void init()
	{
		int iRet = 0;

		// A repeated init tears down the open session first.
		if(bInit)
		{
			unInit();
			Log.e("TiTMFE", "init Warring");
		}
		//coding formats 0-2 run at 8K, 4-6 at 16K, any other at 8K
		if(g_iSampleRate >=0 && g_iSampleRate < 3)
		{
		    // For example, format 5 runs at 16000 and format 3 falls to the last branch at 8000.
		    mVREngine.mfeInit(8000, g_iSampleRate);
		}
		else if(g_iSampleRate > 3 && g_iSampleRate <= 6)
		{
		    mVREngine.mfeInit(16000, g_iSampleRate);
		}
		else
		{
		     mVREngine.mfeInit(8000, g_iSampleRate);
		}

		if (0 != iRet) {
			System.out.println("MFE Engine Init failed. Error code is "
					+ iRet);
		} else {
			// 设置系统进入识别态
			iRet = mVREngine.mfeOpen();
			if (0 != iRet) {
				System.out.println("MFE Engine Open failed. Error code is "
						+ iRet);
			}
			// Set even when mfeOpen reports an error, so a later unInit still closes the engine.
			bInit = true;
		}
	}
	
	private void unInit()
	{
		// The engine is stopped, closed and exited in that order, and bInit is cleared whatever
		// the codes.
		mVREngine.mfeStop();
		int ret = mVREngine.mfeClose();
		if (0 != ret) {
			System.out
					.println("MFE Engine close failed. Error code is " + ret);
		}
		ret = mVREngine.mfeExit();
		bInit = false;
		if (0 != ret) {
			System.out.println("MFE Engine exit failed. Error code is " + ret);
		}
	}
	
	/*
	 * return the volume of recording speech
	 */
	private int speech_volume() {
		int value = 0;
		// Returns 0 when not recording and clamps the level, so 9 gives 6 and -2 gives 0.
		if ((recorderInstance != null) && recorderInstance.isRecording()) {
			value = recorderInstance.mVolume;
		}

		if (value > 6) {
			value = 6;
		}
		if (value < 0) {
			value = 0;
		}
		return value;

	}
	
	/*user set IP*/
	void SetUserIP(String szIp)
	{
		g_Ip = szIp;
	}
	
	/*user set name for the session*/
	void SetUserName(String szName)
	{
		g_User = szName;
	}	
	
	void SetSvrType(int iSvrType)
	{
		g_iServerType = iSvrType;
	}
	
	void SetTITSvrID(int iSvrID)
	{
		g_iTITSvrID = iSvrID;
	}
}
