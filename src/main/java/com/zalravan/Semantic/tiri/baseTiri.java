/*
 * Shared base for clients that send one text query over HTTP and hand a result to an
 * ITiriListener. BeginToTiri stores the session, the URL-encoded message and the topic, and clears
 * the cancel flag. Subclasses then build a URL from the protected fields, open it through
 * GetConnect and post results with SendMessage. Results travel through mHandler, so the listener
 * runs on the thread whose Looper the handler was bound to, not on the worker thread. Cancel only
 * stops delivery of later results; it does not stop a request that is already running.
 */
package com.zalravan.Semantic.tiri;

import android.net.Proxy;
import android.os.Handler;
import android.os.Message;

import com.zalravan.Semantic.ITiriListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

public class baseTiri {

	/**
	 * Message code every subclass uses when it posts a TiriResult to the listener.
	 */
	public static final int SIRI_RESULT = 0x31216;

	protected String strSessionID;
	protected ITiriListener tTiriLnr = null;
	protected String strDriveID = null;
	/**
	 * Holds the message already URL-encoded as UTF-8, so subclasses append it to a query without
	 * encoding it again.
	 */
	protected String strSendMessage;
	protected String strIp = "192.168.22.37:8088";
	protected String strUserName = "nxx";
	protected String strUserId = "sxx";
	protected int mITopic = 0;

	public baseTiri(ITiriListener TiriLnr) {
		tTiriLnr = TiriLnr;
	}

	public int BeginToTiri(String SessionId, String strMsg, int iTopic)
			throws UnsupportedEncodingException {

		strSessionID = SessionId;

		// URLEncoder turns spaces into "+", so "a b" is stored as "a+b".
		strSendMessage = URLEncoder.encode(strMsg, "UTF-8");

		// Cleared on each new request, so a Cancel from an earlier request no longer drops
		// results.
		bStop = false;
		mITopic = iTopic;

		return 0;
	}

	public void SetParam(String DriveID, String name, String strUId) {
		strDriveID = DriveID;
		strUserName = name;
		strUserId = strUId;
	}

	public void Cancel() {
		bStop = true;
	}

	/**
	 * Only type 0 replaces the host and port; any other type is ignored.
	 */
	public void SetURL(String URL, int type) {
		if (type == 0) {
			strIp = URL;
		}
	}

	private boolean bStop = false;

	protected void SendMessage(int sMessage, Object sObj) {
		Message msg = mHandler.obtainMessage(sMessage, sObj);
		mHandler.sendMessage(msg);
	}

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread that creates this
	 * object, and that thread must have one.
	 */
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (tTiriLnr != null) {
				// Checked when the message is handled, not when it was sent, so a Cancel issued
				// between the two still drops the result.
				if (false == bStop) {
					tTiriLnr.TiriResult(msg.what, msg.obj);
				}
			}
		}
	};

	protected HttpURLConnection GetConnect(String strURl) throws IOException {

		 if (strURl == null)
		 {
			 return null;
		 }
		 URL uri = new URL(strURl);
		 HttpURLConnection conn = null;
		 // A null host means no system proxy is set, so the direct branch is taken.
		 String proxyHost = Proxy.getDefaultHost();
		 if (proxyHost != null)
		 {
			 // route through the system's default proxy
			 java.net.Proxy myProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,new InetSocketAddress(Proxy.getDefaultHost(),Proxy.getDefaultPort()));
			 conn = (HttpURLConnection) uri.openConnection(myProxy);
		 }
		 else
		 {
			 conn = (HttpURLConnection) uri.openConnection();
		 }

		// Both timeouts are 50 * 1000 = 50000 ms; a stalled server makes runRequest throw an
		// IOException, which subclasses report as error -500.
		conn.setConnectTimeout(50 * 1000);
		conn.setReadTimeout(50 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		// The method is POST, but the shown callers put every parameter in the URL query and write
		// no body.
		conn.setRequestMethod("POST");
		return conn;
	}
	
	public static final int HTTP_OK = 200;

}
