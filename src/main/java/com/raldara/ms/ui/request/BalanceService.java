/*
 * Fetches the account balance from the signed /app/account endpoint on a background thread and
 * passes the remaining and consumed amounts to the fragment. loadBalance builds the URL and hands
 * off to BalanceCacheOrLoadTask. The HTTP layer then calls onData or onError, and onData sends the
 * stream through parseResponse. Result 0, result -99998 and any other code each take their own
 * path to the listener.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.MyMobileFragment;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户余额查询
 */
public class BalanceService implements HttpService.HttpCallback {

	String requestUrl;

	final MyMobileFragment view;
	private final HttpService.DataListener callback;

	HttpService httpTask = null;

	/**
	 * Cache lifetime in seconds: 30 * 60 = 1800, half an hour.
	 */
	private final int cacheExpireSeconds = 30 * 60;
	public final String cacheKey = BjApplication.appSession.keyPrefix
			+ "MyBalanceService account";

	public BalanceService(MyMobileFragment view, HttpService.DataListener callback) {
		this.view = view;
		this.callback = callback;
	}

	private void parseResponse(InputStream is) throws IOException, JSONException {
		String content = HttpService.readStream(is);
		if (httpTask != null) {
			FileLogger.info("MyBalanceService account", "the content is : ");
			FileLogger.info("HttpService", "MyBalanceService account---------" + content);
		}
		JSONObject json = new JSONObject(content);
		int result = json.getInt("result");
		if (result == 0) {
			// Missing remain or consume fields become 0 instead of throwing; the array holds the
			// remaining amount first, then the consumed amount.
			float[] account_balance = new float[] {
					(float) json.optDouble("remain", 0), 
					(float) json.optDouble("consume", 0) 
			};

			// The raw response body is cached, not the parsed floats, and only when httpTask has
			// been set.
			if (httpTask != null) {
				DataCache.get(view.getActivity()).put(cacheKey, content, cacheExpireSeconds);
			}

			view.setBalance(account_balance);
			callback.loadDataFinish();
		} else if (result == -99998) {
			// This code is cached as that literal text, with no expiry argument, and is reported
			// as finished without updating the view.
			if (httpTask != null) {
				DataCache.get(view.getActivity()).put(cacheKey, "-99998");
			}
			callback.loadDataFinish();
		} else {
			String errmsg = json.optString("errmsg");
			callback.loadDataError(10001, errmsg);
		}

	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		callback.loadDataError(errorCode, errorMessage);
	}

	@Override
	public void onData(InputStream stream) {
		// Any parse failure, including a missing "result" field, is reported as error 10002; the
		// stream is closed afterwards either way.
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			callback.loadDataError(10002, "Error parsing xml.");
		}

		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public void loadBalance() {
		Map<String, String> params = null;
		this.requestUrl = HttpService.buildSignedUrl("/app/account", params);

		new Thread(new BalanceCacheOrLoadTask(this)).start();
	}

}
