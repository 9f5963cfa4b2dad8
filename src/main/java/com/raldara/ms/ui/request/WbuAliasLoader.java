/*
 * Queries the server about a WBU account alias and records the outcome in a caller-supplied
 * CountResult. queryAlias signs /app/queryWBUAlias with the account and alias and starts an
 * AliasLoaderRunnable thread with this loader. The response's result code lands in count and its
 * errmsg in message before the DataListener hears loadDataFinish; failures put a message in the
 * same object and call loadDataError.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  query WBU alias
 */
public class WbuAliasLoader implements HttpService.ResponseListener {
	public Context context = null;
	/*
	 * record the call back object
	 */
	private HttpService.DataListener callback = null;
	/*
	 * return value
	 */
	private CountResult aliasResult = new CountResult();
	/**
	 *  operation name
	 */
	private final String operationName = "queryWBUAlias";
	private final String account;

	public WbuAliasLoader(Context context, CountResult result,
			HttpService.DataListener callback, String wbuAccount) {
		this.context = context;
		this.callback = callback;
		this.aliasResult = result;
		account = wbuAccount;
	}

	/**
	 * parser http request
	 * 
	 * @param result
	 * @param in
	 * @throws IOException
	 * @throws JSONException
	 */
	public void parseAliasResponse(CountResult result, InputStream in)
			throws IOException, JSONException {
		String content = HttpService.readStream(in);
		// Parsing precedes logging, so a body that is not valid JSON is never logged.
		JSONObject response = new JSONObject(content);
		FileLogger.info(operationName, "the content is : ");
		FileLogger.info("HttpService", operationName + "---------" + content);
		result.count = response.getInt("result");
		result.message = response.optString("errmsg");

	}

	private void startRequest(String requestUrl) {
		new Thread(new AliasLoaderRunnable(this, requestUrl)).start();
	}

	@Override
	public void onError(int responseCode, String errormsg) {
		if (callback != null) {
			String message = BjApplication.checkErrorMsg(errormsg);
			// The result object gets the checked message while the callback receives the raw
			// errormsg; neither happens when callback is null.
			aliasResult.message = message;
			callback.loadDataError(responseCode, errormsg);
		}

	}

	@Override
	public void onData(InputStream bytes) {
		try {
			parseAliasResponse(aliasResult, bytes);
			bytes.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				// A fixed message is stored and reported with code -1 for any failure while
				// parsing or closing.
				aliasResult.message = "服务器返回协议解析失败";
				callback.loadDataError(-1, "服务器返回协议解析失败");
			}
			return;

		}
		if (callback != null) {
			callback.loadDataFinish();
		}
	}

	/**
	 * query alias
	 */
	public void queryAlias(String account, String alias) {
		HashMap params = new HashMap();
		params.put("account", account);
		params.put("alias", alias);
		startRequest(HttpService.buildSignedUrl("/app/" + operationName, params));
	}

}
