/*
 * Fetches the trade catalogue from /app/querytrade and fills a caller-supplied TradeList with
 * categories and their sub-trades. query() signs the path with no parameters and starts a
 * TradeQueryRunnable thread with this loader as listener. onData reads the body, parseTrades maps
 * it onto the TradeList, and a successful response is cached per user for 1800 seconds before the
 * DataListener is told the load finished.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.TradeList;
import com.raldara.ms.ui.entity.TradeCategory;
import com.raldara.ms.ui.entity.TitledLink;
import com.raldara.ms.ui.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the trade list and the sub-trades of each into the TradeList, reusing selectedIndex
 * as the result code.
 */
public class TradeQueryLoader implements HttpService.ResponseListener {
	/*
	 * record the call back object
	 */
	private HttpService.DataListener callback = null;
	/*
	 * return value
	 */
	private TradeList tradeResult = null;
	/**
	 *  operation name
	 */
	private final String operationName = "querytrade";

	public Context context = null;

	public TradeQueryLoader(Context context, TradeList result,
			HttpService.DataListener callback) {
		this.context = context;
		this.callback = callback;
		this.tradeResult = result;
	}

	/**
	 * parser http request
	 * 
	 * @param result
	 * @param in
	 * @throws IOException
	 * @throws JSONException
	 */
	public void parseTradeResponse(TradeList result, InputStream in)
			throws IOException, JSONException {
		// Reads with the platform default charset and joins lines without their terminators.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = reader.readLine();
		while (line != null) {
			sb.append(line);
			line = reader.readLine();
		}
		FileLogger.info(operationName, "the content is : ");
		FileLogger.info("HttpService", operationName + "---------"
				+ sb.toString());
		JSONObject response = new JSONObject(sb.toString());
		parseTrades(response);
		// Caches only when parseTrades stored a zero result code, under the user's misdn plus a
		// fixed suffix; the parsed JSONObject is passed, not the raw text.
		if (tradeResult.selectedIndex == 0) {
			DataCache.get(context).put(BjApplication.userInfo.misdn + "TradeQueryService",
					response, 1800);
		}
	}

	/**
	 * parser trades
	 */
	public void parseTrades(JSONObject info) throws JSONException {
		tradeResult.selectedIndex = info.getInt("result");
		if (tradeResult.selectedIndex == 0) {
			// Cleared only on success; on failure the previous categories stay and only remark
			// changes.
			tradeResult.options.clear();
			JSONArray jsonTrades = info.getJSONArray("tradeinfo");
			for (int i = 0; i < jsonTrades.length(); i++) {
				TradeCategory service = new TradeCategory();
				// Fields map across names as written: tradeid goes to label, tradename to code,
				// tradealias to detail; a missing or null field becomes an empty string.
				JSONObject jsonTrade = jsonTrades.optJSONObject(i);
				service.label = jsonTrade.isNull("tradeid") ? "" : jsonTrade
						.getString("tradeid");
				service.code = jsonTrade.isNull("tradename") ? "" : jsonTrade
						.getString("tradename");
				service.detail = jsonTrade.isNull("tradealias") ? ""
						: jsonTrade.getString("tradealias");
				// subtradeinfo is required on every trade; getJSONArray throws if it is absent,
				// which onData reports as -1.
				JSONArray subtradeinfo = jsonTrades.getJSONObject(i)
						.getJSONArray("subtradeinfo");
				for (int j = 0; j < subtradeinfo.length(); j++) {
					TitledLink link = new TitledLink();
					JSONObject jsonSub = subtradeinfo.optJSONObject(j);
					// Sub-trades follow the same pattern: subtradeid to title, subtradename to
					// url, subtradealias to desc.
					link.title = jsonSub.isNull("subtradeid") ? "" : jsonSub
							.getString("subtradeid");
					link.url = jsonSub.isNull("subtradename") ? "" : jsonSub
							.getString("subtradename");
					link.desc = jsonSub.isNull("subtradealias") ? ""
							: jsonSub.getString("subtradealias");
					service.items.add(link);
				}
				tradeResult.options.add(service);
			}
		} else {
			// A missing or null errmsg falls back to a fixed message.
			tradeResult.remark = info.isNull("errmsg") ? "未知错误" : info
					.getString("errmsg");
		}

	}

	private void startRequest(String requestUrl) {
		new Thread(new TradeQueryRunnable(this, requestUrl)).start();
	}

	@Override
	public void onError(int responseCode, String errormsg) {
		if (callback != null) {
			String message = BjApplication.checkErrorMsg(errormsg);
			callback.loadDataError(responseCode, message);
		}

	}

	@Override
	public void onData(InputStream bytes) {
		try {
			parseTradeResponse(tradeResult, bytes);
			bytes.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.loadDataError(-1, "data paraser xml error!");
			}
			// Returning here keeps loadDataFinish from following an error report.
			return;

		}
		if (callback != null) {
			callback.loadDataFinish();
		}
	}

	/**
	 * query trades
	 */
	public boolean query() {
		HashMap params = new HashMap();
		String uri = HttpService.buildSignedUrl("/app/" + operationName, params);
		startRequest(uri);
		// Always returns false; the outcome arrives later through the callback.
		return false;
	}

}
