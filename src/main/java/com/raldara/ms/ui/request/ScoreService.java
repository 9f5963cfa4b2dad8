/*
 * Fetches a points summary and a list of expiring point entries from /app/jf into the ListResult
 * the caller passed in. requestScore signs the path, then on a new thread creates the HttpService,
 * keeps it in request and performs the GET. parseResponse fills ListResult's generic fields and
 * calls loadDataFinish itself. onData reports code 10002 on any exception and closes the stream in
 * both cases.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ListResult;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreService implements ResponseListener {
	String requestUrl;
	HttpService request = null;
	private Context context = null;
	public String tag = BjApplication.appInfo.prefix + "MyScoreService jf";
	private DataListener listener;
	private ListResult resultHolder;

	public ScoreService(Context cache, ListResult result, DataListener listener) {
		super();
		this.context = cache;
		this.listener = listener;
		this.resultHolder = result;
	}

	private void parseResponse(InputStream in) throws IOException, JSONException {
		String content = HttpService.readStream(in);
		FileLogger.info("MyScoreService jf", "the content is : ");
		FileLogger.info("HttpService", "MyScoreService jf" + "---------" + content);
		JSONObject jsonObject = new JSONObject(content);

		// The result code is kept in count, available in pageIndex and total_point in lastValue.
		// errmsg goes to remark only on a nonzero result.
		resultHolder.count = jsonObject.getInt("result");
		if (resultHolder.count == 0) {
			resultHolder.pageIndex = jsonObject.optInt("available");
			resultHolder.lastValue = jsonObject.optInt("total_point");
			JSONArray array = jsonObject.optJSONArray("cxpointlist");
			// Each successful response replaces items with a fresh list.
			resultHolder.items = new ArrayList<ListResult.ListItem>();
			// The loop stops at the first index where isNull is true, which includes the index
			// past the end; for example, two entries yield items 0 and 1, and the loop stops at 2.
			for (int i = 0; !array.isNull(i); i++) {
				JSONObject object = (JSONObject) array.get(i);
				com.raldara.ms.ui.entity.ListResult.ListItem item = new com.raldara.ms.ui.entity.ListResult.ListItem();
				item.points = object.optInt("points");
				item.expireDate = object.optString("expire_date");
				resultHolder.items.add(item);
			}
		} else {
			resultHolder.remark = jsonObject.optString("errmsg");
		}		
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public void requestScore() {
		requestUrl = HttpService.buildSignedUrl("/app/jf", null);

		Runnable ir = new Runnable() {
			public void run() {
				request = new HttpService(ScoreService.this);
				request.doGet(requestUrl);
			}
		};
		new Thread(ir).start();

	}

	@Override
	public void onError(int returnCode, String message) {
		listener.loadDataError(returnCode, message);
	}

	@Override
	public void onData(InputStream in) {
		try {
			parseResponse(in);
		} catch (Exception ine) {
			ine.printStackTrace();
			listener.loadDataError(10002, "Error parsing xml.");
		}

		try {
			// Closing sits outside the parse try, so it runs after both success and failure; a
			// close failure is ignored.
			in.close();
		} catch (IOException ioe) {

		}
	}
}
