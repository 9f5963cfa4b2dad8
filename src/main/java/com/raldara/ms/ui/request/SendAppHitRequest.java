/*
 * Collects click and download events and posts them in batches to /app/sendAppHit. Each add method
 * stamps a record with the current local time and appends it to clickRecords. flushIfNeeded sends
 * once 50 records are queued or when forced, and every addDownload forces it. sendHits serializes
 * misdn, token and the queued records to JSON on the calling thread, then starts
 * AppHitPostRunnable on a new thread with this object as listener. onData only stores result and
 * errmsg in hitResult before notifying the DataListener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.BaseEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendAppHitRequest implements HttpService.ResponseListener {
	private final String serviceName = "sendAppHit";
	private HttpService.DataListener listener 	= null;
	private BaseEntity hitResult 	= null;
	private final Context context;
	/**
	 * This is a raw list of ClickRecord. It is emptied after each send in flushIfNeeded.
	 */
	private final List clickRecords;

	public SendAppHitRequest(Context ctx, HttpService.DataListener dataListener) {
		listener = null;
		hitResult = null;
		context = ctx;
		listener = dataListener;
		hitResult = new BaseEntity();
		clickRecords = new ArrayList();
	}

	private String buildJson() {
		JSONObject head = null;
		JSONObject clickItem = null;
		JSONArray clickArray = null;
		head = new JSONObject();
		try {
			head.put("misdn", BjApplication.userInfo.misdn);
			head.put("token", BjApplication.userInfo.token);
			clickArray = new JSONArray();
			ClickRecord record;
			// The update clause appends each clickItem after the loop body has filled it.
			for ( Iterator<ClickRecord> it = clickRecords.iterator() ; it.hasNext() ; 
					clickArray.put(clickItem))
			{
				record = (ClickRecord)it.next();
				clickItem = new JSONObject();
				clickItem.put("id", record.clickId);
				clickItem.put("time", record.time);
				// remark is written only when it is non-empty, so plain clicks carry just id and
				// time.
				if (record.remark != null && record.remark.length() > 0)
					clickItem.put("remark", record.remark);
			}

			head.put("info", clickArray);
		} catch (Exception e) {
		}
		FileLogger.info("UserClickPostService", "addClick JsonStr:" + maskToken(head.toString()));
		return head.toString();
	}

	// keeps the session token out of the log output
	private static String maskToken(String json) {
		// With a null or empty token the JSON is logged as is. Otherwise every occurrence of the
		// token text becomes ***.
		if (BjApplication.userInfo == null || BjApplication.userInfo.token == null) {
			return json;
		}
		String token = String.valueOf(BjApplication.userInfo.token);
		return token.length() == 0 ? json : json.replace(token, "***");
	}

	private void startThread(String url, String msg) {
		new Thread(new AppHitPostRunnable(this, url, msg)).start();
	}

	public void sendHits() {
		String sendJsonString = buildJson();
		// This endpoint has no URL parameters; the click data travels as the posted JSON.
		String url = HttpService.buildSignedUrl("/app/sendAppHit", null);
		FileLogger.info("UserClickPostService", "https://service.example" + url);
		FileLogger.info("sendAppCost", "the Url is:" + url);
		startThread(url, sendJsonString);
		FileLogger.info("encoderJson", maskToken(sendJsonString));
	}

	@Override
	public void onError(int errorId, String errorMessage) {
		if (listener != null) {
			hitResult.message = BjApplication.checkErrorMsg(errorMessage);
			listener.loadDataError(errorId, errorMessage);
		}
	}

	@Override
	public void onData(InputStream is) {
		try {
			parseHitResult(hitResult, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				hitResult.message = "服务器返回协议解析失败";
				listener.loadDataError(-1, "服务器返回协议解析失败");
				// When there is no listener, control falls through to the check below, which also
				// does nothing.
				return;
			}
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public void parseHitResult(BaseEntity resultList, InputStream is) throws IOException, JSONException {
		String jsonString = HttpService.readStream(is);
		FileLogger.info(serviceName, "the content is : ");
		FileLogger.info("HttpService", serviceName + "---------" + jsonString);

		JSONObject root = new JSONObject(jsonString);
		resultList.resultCode = root.getInt("result");
		resultList.message = root.optString("errmsg");
	}

	public void addClick(String clickId) {
		ClickRecord record = new ClickRecord();
		record.clickId = clickId;
		long now = System.currentTimeMillis();
		// The timestamp is local time to the second, so 3:04:05 pm on 2 January gives a string
		// ending 0102150405.
		record.time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(now));
		clickRecords.add(record);
		FileLogger.info("UserClickPostService",
				(new StringBuilder("addClick---clickid:")).append(clickId)
						.append("time:").append(record.time).toString());
		flushIfNeeded(false);
	}

	public void addClickWithRemark(String clickId, String remark) {
		ClickRecord record = new ClickRecord();
		record.clickId = clickId;
		long now = System.currentTimeMillis();
		record.time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(now));
		record.remark = remark;
		clickRecords.add(record);
		FileLogger.info("UserClickPostService",
				(new StringBuilder("addClick---clickid:")).append(clickId)
						.append("time:").append(record.time).append("remarks:")
						.append(remark).toString());
		flushIfNeeded(false);
	}

	public void flushIfNeeded(boolean bFlush) {
		// For example, the 50th queued click triggers a send.
		if (bFlush || clickRecords.size() >= 50) {
			sendHits();
			// sendHits has already built the JSON before the thread starts, so clearing here does
			// not drop records from that payload.
			clickRecords.clear();
		}
	}

	public void addDownload(String softId) {
		ClickRecord record = new ClickRecord();
		record.clickId = softId;
		long now = System.currentTimeMillis();
		record.time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(now));
		clickRecords.add(record);
		FileLogger.info("UserClickPostService",
				(new StringBuilder("download---:")).append(softId)
						.append("time:").append(record.time).toString());
		// A download is sent at once together with any clicks already queued.
		flushIfNeeded(true);
	}

	public static class ClickRecord {

		public String clickId;
		public String time;
		public String remark;

		public ClickRecord() {
			// clickId defaults to "1". The empty time and remark are replaced by the add methods.
			clickId = "1";
			time = "";
			remark = "";
		}
	}

}
