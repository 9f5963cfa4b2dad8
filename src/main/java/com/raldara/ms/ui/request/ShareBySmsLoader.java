/*
 * Shares by SMS to a list of phone numbers and collects the numbers the server returns into a
 * caller-supplied DateTimeEntity. The constructor joins the numbers into a comma-separated info
 * value; send() signs the /app/shareBySMS path and starts a ShareTask AsyncTask. In the background
 * the task posts a JSON body of misdn, token and info to the signed URL through an HttpService
 * whose listener is this loader, so results arrive via onData or onError rather than through the
 * AsyncTask result.
 */
package com.raldara.ms.ui.request;

import android.content.Context;
import android.os.AsyncTask;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.DateTimeEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareBySmsLoader implements HttpService.ResponseListener {
	/**
	 * Holds the joined info plus misdn and token; the background task reads only info from it and
	 * takes misdn and token from BjApplication again.
	 */
	HashMap params;

	private String requestUrl = null;

	public Context context = null;
	/*
	 * record the call back object
	 */
	private HttpService.DataListener callback = null;

	private final String operationName = "shareBySMS";

	private DateTimeEntity result = null;
	private HttpService httpLoader = null;

	public ShareBySmsLoader(Context context, DateTimeEntity result,
			HttpService.DataListener callback, List phones) {
		this.context = context;
		this.callback = callback;
		this.result = result;
		this.requestUrl = "/app/" + operationName;
		StringBuffer seqMobile = new StringBuffer();
		this.params = new HashMap();
		//遍历手机号码集合
		if (phones != null) {
			for (int i = 0; i < phones.size(); i++) {
				seqMobile.append((String) phones.get(i));
				// No separator after the last number: ["a", "b", "c"] becomes "a,b,c", and an
				// empty list gives "".
				if (i + 1 != phones.size()) {
					seqMobile.append(",");
				}
			}
			//= {"info":"phone1,phone2,……"}
			params.put("info", seqMobile.toString());
		}
		params.put("misdn", BjApplication.userInfo.misdn);
		params.put("token", BjApplication.userInfo.token);
	}

	private void parseShareResponse(DateTimeEntity result, InputStream stream)
			throws IOException, ParseException, JSONException {

		String content = HttpService.readStream(stream);
		FileLogger.info(operationName, "the content is : ");
		FileLogger.info("HttpService", operationName + "---------" + content);

		JSONObject response = new JSONObject(content);
		result.kind = response.getInt("result");
		result.dateTime = response.getString("timestamp");
		if (result.kind == 0) {
			result.entries = new ArrayList<String>();
			// On success info must be an array of objects each carrying misdn; a missing key
			// throws and onData reports -1.
			JSONArray info = response.getJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				JSONObject infInfo = info.getJSONObject(i);
				String misdn = infInfo.getString("misdn");
				//result.entries集合存 返回的misdn电话号码
				result.entries.add(misdn);
			}
			// Runs after entries is filled; any exception here or above propagates to onData,
			// which reports loadDataError(-1, ...).
			result.formatDate();
		} else {
			if (response.has("errmsg")) {
				result.remark = response.optString("errmsg");
			}
			if (result.remark.equals("")) {
				result.remark = BjApplication.defaultErrorMsg;
			}
		}
	}

	private void runShareTask() {
		shareTask = new ShareTask();
		shareTask.execute();
	}

	public void send() {

		FileLogger.info(operationName, "the Url is:" + requestUrl);

		// This local map shadows the params field, so the URL is signed with no parameters; the
		// numbers travel in the POST body.
		HashMap params = new HashMap();
		requestUrl = HttpService.buildSignedUrl(requestUrl, params);
		FileLogger.info(operationName, requestUrl + "");
		FileLogger.info(operationName, "the Url is:" + requestUrl);
		runShareTask();
	}

	/*
	 * (non-Javadoc)
	 * @see com.raldara.ms.ui.request.HttpService.ResponseListener#onError(int,
	 * java.lang.String)
	 */
	@Override
	public void onError(int responseCode, String errormsg) {
		if (callback != null) {
			callback.loadDataError(responseCode, errormsg);
		}

	}

	@Override
	public void onData(InputStream bytes) {
		try {
			//处理返回手机号码
			parseShareResponse(result, bytes);

			bytes.close();
			/**
			 * update observer
			 */
			if (callback != null) {
				callback.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.loadDataError(-1, "data paraser xml error!");
			}
		}

	}

	ShareTask shareTask;

	class ShareTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... strings) {
			return runInBackground(strings);
		}

		protected String runInBackground(String... params) {
			httpLoader = new HttpService(ShareBySmsLoader.this);
			JSONObject requestInfo = new JSONObject();
			try {
				requestInfo.put("misdn", BjApplication.userInfo.misdn);
				requestInfo.put("token", BjApplication.userInfo.token);
				// When no phones were given, params has no info, and put with a null value leaves
				// the key out of the body.
				requestInfo.put("info", ShareBySmsLoader.this.params.get("info"));

				// the token stays out of the log
				JSONObject loggedInfo = new JSONObject(requestInfo.toString());
				loggedInfo.remove("token");
				FileLogger.info("shareBySMS", "body :" + loggedInfo.toString());
				FileLogger.info("shareBySMS", "the body is:"
						+ loggedInfo.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			httpLoader.doPost(requestUrl, requestInfo.toString());
			return null;
		}

		protected void finishPost(String text) {
			super.onPostExecute(text);
			FileLogger.debug("shareBySMS", "post execute over");
		}

		@Override
		protected void onPostExecute(String text) {
			// Only logs; the response is delivered through this loader's onData or onError, not
			// through this return value.
			finishPost(text);
		}
	}
}
