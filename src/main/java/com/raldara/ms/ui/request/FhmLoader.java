/*
 * Fetches the list from /app/queryFhm on a background thread and parses the JSON reply into the
 * caller's Sequence, then notifies the listener. load starts FhmLoadTask, and the reply reaches
 * onData or onError. parseResponse logs the raw text and hands the object to parseJson, which
 * fills items only when result is 0. Parse exceptions become a -1 error with a fixed message.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FhmLoader implements HttpService.ResponseListener {

	private final String queryName = "queryFhm";

	public static final Comparator ORDER_COMPARATOR = new AccountOrderComparator();

	public Context context = null;

	private HttpService.DataListener listener = null;

	private Sequence fhmData = null; // 数据

	public FhmLoader(Context context, Sequence fhmData,
			HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.fhmData = fhmData;
	}

	public boolean load() {
		startLoad(HttpService.buildSignedUrl("/app/queryFhm",
				new HashMap<String, String>()));
		// The method returns false every time; the data arrives later through the listener.
		return false;
	}

	private void startLoad(final String path) {
		new Thread(new FhmLoadTask(this, path)).start();
	}

	@Override
	public void onError(int eid, String emsg) {
		if (listener != null) {
			fhmData.message = BjApplication.checkErrorMsg(emsg);
			listener.loadDataError(eid, emsg);
		}
	}

	@Override
	public void onData(InputStream in) {
		try {
			parseResponse(fhmData, in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				fhmData.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				listener.loadDataError(-1, "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
			}
			return;
		}
		if (listener != null)
			listener.loadDataFinish();
	}

	public void parseResponse(Sequence message, InputStream in)
			throws IOException, JSONException {

		String jsonString = HttpService.readStream(in);
		JSONObject ret = new JSONObject(jsonString);

		FileLogger.info(queryName, "the content is : ");
		FileLogger.info("HttpService", queryName + "---------" + jsonString);
		parseJson(ret);
	}

	public void parseJson(JSONObject ret) throws JSONException {

		fhmData.index = ret.getInt("result");
		fhmData.message = ret.optString("errmsg");
		// On success the previous items are cleared first, so the list holds exactly the entries
		// of this reply.
		if (fhmData.index == 0) {
			fhmData.items.clear();
			JSONArray apps = ret.getJSONArray("info");

			for (int i = 0; i < apps.length(); i++) {
				FlowUsage data = new FlowUsage();

				JSONObject info = apps.optJSONObject(i);
				// Server keys are stored in FlowUsage fields with different names: status goes
				// into total, fhm into name, type into used and no into remain.
				data.total = info.optInt("status");
				data.name = info.optString("fhm");
				data.used = info.optInt("type");
				data.remain = info.optInt("no");
				fhmData.items.add(data);
			}

			// Sorting happens after the whole list is built, so items end in ORDER_COMPARATOR
			// order rather than server order.
			Collections.sort(fhmData.items, ORDER_COMPARATOR);
		} else {
			if (listener != null) {
				// remark is set only when a listener exists; getString throws if errmsg is absent,
				// and onData then reports that as the -1 parse error.
				fhmData.remark = BjApplication.firstNonEmpty(
						ret.getString("errmsg"), "\u67e5\u8be2\u526f\u53f7\u7801\u5931\u8d25");
			}
		}

	}
}
