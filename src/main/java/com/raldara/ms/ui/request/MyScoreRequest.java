/*
 * Fetches the user's points. requestMyScore stores a signed /app/jf URL in requestUrl before it
 * starts MyScoreRequestTask on a new thread, because only this object is passed to the task.
 * parseResponse writes the outcome into static MyScoreActivity fields (firstIndex and scoreList),
 * so the data is shared rather than held here. When built from an activity it also calls
 * setScores; when built from a fragment it only uses the listener.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.service.MyMobileFragment;
import com.raldara.ms.ui.service.MyScoreActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreRequest implements ResponseListener {
	HttpService httpLoader = null;
	final MyMobileFragment fragment;
	private final DataListener listener;
	String requestUrl;
	private final int cacheSeconds = 1800;
	MyScoreActivity activity = null;
	public final String cacheKey = BjApplication.config.baseUrl + "jf我的积分接口";

	public MyScoreRequest(MyScoreActivity context, DataListener listener) {
		this.activity = context;
		this.listener = listener;
		fragment = null;
	}

	public MyScoreRequest(MyMobileFragment fragment, DataListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		activity = null;
	}

	private void parseResponse(InputStream input) throws IOException,
			JSONException {
		String content = HttpService.readStream(input);

		FileLogger.info("jf我的积分接口", "the content is : ");
		FileLogger.info("HttpService", "jf我的积分接口" + "---------" + content);

		JSONObject json = new JSONObject(content);

		int result = json.getInt("result");
		// This is stored before the success check, so firstIndex also holds error codes.
		MyScoreActivity.firstIndex = result;

		if (result == 0) {
			int available = json.optInt("available");
			int totalScore = json.optInt("total_point");
			JSONArray scoreArray = json.optJSONArray("cxpointlist");

			int i = 0;
			MyScoreActivity.scoreList = new ArrayList<MyScoreActivity.ScoreResult>();
			// isNull is true past the end of the array, so a three-element list stops at i = 3; a
			// null element also ends the loop early.
			while (!scoreArray.isNull(i)) {
				JSONObject item = (JSONObject) scoreArray.get(i);
				MyScoreActivity.ScoreResult score = new MyScoreActivity.ScoreResult();
				score.code = item.optInt("points");
				score.message = item.optString("expire_date");
				MyScoreActivity.scoreList.add(score);
				i++;
			}

			if (activity != null) {
				activity.setScores(available, totalScore,
						MyScoreActivity.scoreList);
			}
			// parseResponse notifies the listener on both success and server error, so onData
			// sends no loadDataFinish of its own.
			listener.loadDataFinish();
		} else {
			String errmsg = json.optString("errmsg");
			// A server-side failure is reported with the fixed code 10001 and the server's errmsg.
			listener.loadDataError(10001, errmsg);
		}
	}

	public void requestMyScore() {
		requestUrl = HttpService.buildSignedUrl("/app/jf", null);
		new Thread(new MyScoreRequestTask(this)).start();
	}

	@Override
	public void onError(int pos, String errmsg) {
		listener.loadDataError(pos, errmsg);
	}

	/**
	 * Parse exceptions become code 10002. The stream is closed in its own try, so it is closed
	 * after errors too, and close failures are ignored.
	 */
	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception ex) {
			ex.printStackTrace();
			listener.loadDataError(10002, "Error parsing xml.");
		}
		try {
			stream.close();
		} catch (IOException ioe) {
		}
	}

}
