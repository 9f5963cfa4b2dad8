/*
 * Fetches notices newer than a timestamp from "/app/getNotify" on a NotifyRequestStarter thread.
 * The response is parsed into the shared SelectableList: selected holds the result code, message
 * holds errmsg, and items holds the notices. With a listener, the outcome goes through the
 * listener's callbacks. Without one, the request runs in background mode: every parsed notice
 * passes through processNotice, which stores unseen notices in announcementDb and chooses
 * BjApplication.topNotice, and BjApplication.refreshPending is set.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.AnnouncementItem;
import com.raldara.ms.ui.entity.SelectableList;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知请求
 */
public class NotifyRequest implements HttpService.ResponseListener {

	/**
	 * Used as the log tag.
	 */
	private final String key = "getNotify";
	public Context context = null;
	private HttpService.DataListener listener = null;
	private SelectableList entity = new SelectableList();
	HttpService loader;

	public NotifyRequest(Context context, SelectableList entity,
			HttpService.DataListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.entity = entity;
	}

	private void startThread(final String turl) {
		new Thread(new NotifyRequestStarter(this, turl)).start();
	}

	/**
	 * Stores the notice in the local database only if its id is not already in announcementList, and
	 * returns the largest level "2" id seen so far, making that notice the top notice.
	 */
	int processNotice(AnnouncementItem entity, int max) {
		boolean bFound = false;
		int j = 0;
		for (int i = 0; i < BjApplication.announcementList.size(); i++) {
			// Every entry of announcementList must be a Map whose "id" value is an Integer, or
			// this cast throws. Each notice triggers a full linear scan of the list.
			j = ((Integer) ((Map) BjApplication.announcementList.get(i)).get("id"))
					.intValue();
			if (j == entity.id) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			BjApplication.announcementDb.insertAnnouncement(entity.id, entity.title,
					entity.content, entity.level, entity.timestamp,
					entity.isRead, entity.url, entity.href, entity.picUrl,
					entity.status);
		}
		// For example, with max starting at 0 and level "2" notices with ids 5 and then 3: 5 >= 0
		// makes max 5 and sets topNotice to notice 5, and then 3 >= 5 fails, so notice 5 stays on
		// top.
		if (entity.level.equals("2") && entity.id >= max) {
			max = entity.id;
			BjApplication.topNotice = entity;
		}
		return max;
	}

	@Override
	public void onError(int errorCode, String msg) {
		if (listener != null) {
			// The entity keeps the message as changed by checkErrorMsg, but the listener receives
			// the raw msg.
			entity.message = BjApplication.checkErrorMsg(msg);
			listener.loadDataError(errorCode, msg);
		} else {
			// With no listener, a failed request still sets refreshPending.
			BjApplication.refreshPending = true;
		}
	}

	public void parseStream(SelectableList entity, InputStream is)
			throws IOException, JSONException {
		String result = HttpService.readStream(is);
		JSONObject jo = new JSONObject(result);
		FileLogger.info(key, "the content is : ");
		FileLogger.info("HttpService", key + "---------" + result);
		parseJson(jo);
	}

	@Override
	public void onData(InputStream is) {
		try {
			parseStream(entity, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				entity.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				listener.loadDataError(-1,
						"\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
			}
			// Returning here keeps loadDataFinish from following loadDataError. Without a
			// listener, the exception is only printed.
			return;
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public boolean requestNotify(String lastTimestamp) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("lasttime", lastTimestamp);
		String mUrl = "/app/getNotify";
		String url = HttpService.buildSignedUrl(mUrl, param);
		startThread(url);
		// Always returns false, because the result arrives later on the background thread.
		return false;
	}

	public void parseJson(JSONObject jo) throws JSONException {
		int i;
		AnnouncementItem tmp;
		entity.selected = jo.getInt("result");
		entity.message = jo.optString("errmsg");
		int nMax = 0;
		if (entity.selected == 0) {
			// Items are cleared only on success, so a nonzero result leaves the previous items in
			// place.
			entity.items.clear();
			JSONArray ja = jo.getJSONArray("info");
			for (i = 0; i < ja.length(); i++) {
				tmp = new AnnouncementItem();
				JSONObject imo = ja.optJSONObject(i);
				// Each field tries the capitalized key first. optInt gives 0 for a missing "Id",
				// so that falls back to "id", and an empty "Title" or "Level" falls back to its
				// lowercase form.
				tmp.id = imo.optInt("Id");
				if (tmp.id <= 0) {
					tmp.id = imo.optInt("id");
				}
				tmp.title = imo.optString("Title");
				if (tmp.title.isEmpty()) {
					tmp.title = imo.optString("title");
				}
				tmp.content = imo.optString("content");
				tmp.level = imo.optString("Level");
				if (tmp.level.isEmpty()) {
					tmp.level = imo.optString("level");
				}
				// The timestamp is read from the key "timestmp", spelled as the server sends it.
				tmp.timestamp = imo.optString("timestmp");
				tmp.url = imo.optString("url");
				tmp.href = imo.optString("href");
				tmp.picUrl = imo.optString("picurl");
				tmp.status = imo.optInt("status");
				entity.items.add(tmp);
				if (listener == null) {
					nMax = processNotice(tmp, nMax);
				}

			}
		}
		if (listener == null) {
			// In background mode, refreshPending is set even when the server result was nonzero.
			BjApplication.refreshPending = true;
		}

	}

}
