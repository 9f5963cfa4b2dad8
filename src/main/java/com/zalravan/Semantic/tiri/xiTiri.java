/*
 * Follows the same threaded request flow as titTiri, but targets a fixed host set in the
 * constructor. It sends the DriveID from SetParam as the user id and decodes the reply with
 * xiaoXmlParseHandler, which maps it onto a TiriResult. Errors use the same codes: -500 for an
 * IOException and -1 with the HTTP status for a non-200 response.
 */
package com.zalravan.Semantic.tiri;

import com.zalravan.Semantic.ITiriListener;
import com.zalravan.Semantic.TiriResult;
import com.zalravan.Semantic.xml.xiaoXmlParseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class xiTiri extends baseTiri {

	public xiTiri(ITiriListener TiriLnr) {
		super(TiriLnr);
		// Overrides the default host from baseTiri; a later SetURL with type 0 can still replace
		// it.
		strIp = "italk.xiaoi.com";
	}

	public int BeginToTiri(String SessionId, String strMsg, int iTopic)
			throws UnsupportedEncodingException {
		super.BeginToTiri(SessionId, strMsg, iTopic);

		Thread requestThread = new Thread(new Runnable() {
			public synchronized void run() {
				try {
					runRequest();
				} catch (IOException e) {
					e.printStackTrace();
					TiriResult tiriRst = new TiriResult();
					
					tiriRst.tErrorID = -500;
					tiriRst.tsErrorMsg = e.toString();
					SendMessage(SIRI_RESULT, tiriRst);
				}
			}
		});

		requestThread.start();
		return 0;

	}

	private void runRequest() throws IOException {
		
		// strDriveID starts as null, so without a SetParam call the query carries the text "null"
		// as userId.
		String strURl = "http://" + strIp + "/ask?" + "ver=100" + "&userId="
				+ URLEncoder.encode(String.valueOf(strDriveID), "UTF-8")
				+ "&platform=android&format=xml&question="
				+ strSendMessage;

		HttpURLConnection conn = null;

		conn = GetConnect(strURl);

		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		conn.connect();
		int res = conn.getResponseCode();
		if (res == HTTP_OK) {
			InputStream responseStream = conn.getInputStream();
			xiaoXmlParseHandler parser = new xiaoXmlParseHandler();
			// XmlParse returns null when the body cannot be parsed, so the listener may receive a
			// null result object.
			TiriResult tiriRes = parser.XmlParse(responseStream);
			SendMessage(SIRI_RESULT, tiriRes);
		} else {
			TiriResult tiriRes = new TiriResult();
			tiriRes.tErrorID = -1;
			tiriRes.tsErrorMsg = String.valueOf(res);
			SendMessage(SIRI_RESULT, tiriRes);
		}
		conn.disconnect();

	}
}
