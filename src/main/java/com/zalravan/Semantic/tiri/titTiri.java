/*
 * Runs one query on a new background thread against the server at strIp, passing the message, user
 * name, user id and a topic name as URL query parameters. A 200 response is parsed by tiXmlParse,
 * and the parsed result, or null if parsing failed, is posted to the listener. Any other status,
 * or an IOException, is reported as a TiriResult that carries an error code. Every outcome goes
 * through SendMessage, so it reaches the listener on the handler's thread.
 */
package com.zalravan.Semantic.tiri;

import com.zalravan.Semantic.ITiriListener;
import com.zalravan.Semantic.TiriResult;
import com.zalravan.Semantic.xml.tiXmlParse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class titTiri extends baseTiri {

	public titTiri(ITiriListener TiriLnr) {
		super(TiriLnr);
	}

	public int BeginToTiri(String SessionId, String strMsg, int iTopic)
			throws UnsupportedEncodingException {
		super.BeginToTiri(SessionId, strMsg, iTopic);

		// One thread is started per call; nothing limits concurrent requests, and results arrive
		// in whatever order the threads finish.
		Thread requestThread = new Thread(new Runnable() {
			public synchronized void run() {
				try {
					runRequest();
				} catch (IOException e) {
					e.printStackTrace();
					TiriResult tiriRst = new TiriResult();
					
					// -500 marks a transport failure, which keeps it apart from the -1 used for a
					// non-200 status.
					tiriRst.tErrorID = -500;
					tiriRst.tsErrorMsg = e.toString();
					SendMessage(SIRI_RESULT, tiriRst);
				}
			}
		});

		requestThread.start();
		return 0;

	}
	
	/**
	 * Maps 1 to "weather", 2 to "media" and any other id, including 0, to the literal text "NULL".
	 */
	private String getTopic(int id){
		String strTopic = "";
		switch(id){
		case 1:
			strTopic = "weather";
			break;
		case 2:
			strTopic = "media";
			break;
		default:
			strTopic = "NULL";
			break;
		}
		return strTopic;
	}

	private void runRequest() throws IOException {

		// strSendMessage was already encoded by BeginToTiri, so only the user fields are encoded
		// here; String.valueOf turns a null name into the text "null".
		String strURl = "http://" + strIp + "/programd/?" + "ask="
				+ strSendMessage + "&username="
				+ URLEncoder.encode(String.valueOf(strUserName), "UTF-8")
				+ "&userid="
				+ URLEncoder.encode(String.valueOf(strUserId), "UTF-8")
				+ "&topic=" + getTopic(mITopic);

		HttpURLConnection conn = null;

		conn = GetConnect(strURl);

		conn.setRequestProperty("Connection", "close");

		conn.connect();
		int res = conn.getResponseCode();
		if (res == HTTP_OK) {
			InputStream responseStream = conn.getInputStream();
			tiXmlParse parser = new tiXmlParse();
			 TiriResult tiriRes = parser.XmlParse(responseStream) ;
			 
			SendMessage(SIRI_RESULT, tiriRes);
			 
		} else {
			TiriResult tiriRes = new TiriResult();
			// Example: a 404 response gives tErrorID -1 and tsErrorMsg "404".
			tiriRes.tErrorID = -1;
			tiriRes.tsErrorMsg = String.valueOf(res);
			SendMessage(SIRI_RESULT, tiriRes);
		}
		conn.disconnect();
	}
}
