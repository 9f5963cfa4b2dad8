/*
 * Silent login against "/app/jingmoLogin". request() signs the URL with the user info and an empty
 * summary, then runs LoginSilenceRequestTask on a new thread. onData parses the response into the
 * LoginEntity passed to the constructor, so the caller reads the outcome from that shared object.
 * A listener, when present, is told the load finished for both success and server-side failure; it
 * can tell them apart by entity.result.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 静默登录请求
 * output  LoginEntity
 *
 */
public class LoginSilenceRequest implements HttpService.ResponseListener {
	HttpService loader;
	public Context context;
	private String url;//请求url
	private String userInfo; // 请求参数
	private HttpService.DataListener listener = null;
	private LoginEntity entity = new LoginEntity();

	public LoginSilenceRequest(Context context, LoginEntity entity, HttpService.DataListener listener, String userInfo) {
		this.context = context;
		this.listener = listener;
		this.entity = entity;
		this.url = "/app/jingmoLogin";
		this.userInfo = userInfo;
	}

	@Override
	public void onError(int errorCode, String msg) {
		if (listener != null) {
			listener.loadDataError(errorCode, msg);
		}
	}

	private void parseResponse(LoginEntity entity, InputStream is) throws IOException, JSONException {

		String result = HttpService.readStream(is);
		FileLogger.info("jingmoLogin", "the content is : ");
		FileLogger.info("HttpService", "jingmoLogin---------");
		JSONObject jo = new JSONObject(result);
		// The entity is reset before it is filled, so fields left from an earlier login do not
		// survive a failed attempt.
		entity.reset();
		entity.result = jo.getInt("result");
		FileLogger.info("LoginSilenceService", "result===" + entity.result);
		if (entity.result == 0) {
			entity.misdn = jo.optString("misdn");
			entity.info = jo.optString("token");
			entity.brand = jo.optString("brand");
			entity.flowAnaly = jo.optString("flowanaly");// 流量分析参数
			entity.brandName = jo.optString("brandname");
			entity.card = jo.optString("card");
			entity.inviteCode = jo.optString("invitecode");
			entity.popUrl = jo.optString("popurl");
			entity.secrecy = jo.optInt("secrecy");
			entity.isVip = jo.optInt("isvip");
			entity.is4gCard = jo.optInt("is4gcard");//是否是4g号码
			FileLogger.info("info", "LoginSilenceService   entity.is4gcard==" + entity.is4gCard);
			// Only a successful login records lastloginmodel = 1 and sets state to 1.
			UserPrefs.putInt(context, "lastloginmodel", 1);
			entity.state = 1;
		} else {
			if (jo.has("errmsg")) {
				entity.remark = jo.optString("errmsg");
			}

			// When errmsg is missing or empty, the default error message is used instead. This
			// needs remark to be non-null at this point, because equals is called on it.
			if (entity.remark.equals("")) {
				entity.remark = BjApplication.defaultErrorMsg;
			}
		}
	}

	@Override
	public void onData(InputStream is) {

		try {

			this.parseResponse(entity, is);
			is.close();

			if (listener != null) {
				// A server result other than 0 still ends here, because only exceptions take the
				// error path.
				listener.loadDataFinish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// Parse failures are reported with code -1.
				listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}

	private void startThread(final String turl) {
		new Thread(new LoginSilenceRequestTask(this, turl)).start();
	}

	public void request() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uinfo", userInfo);
		param.put("summary", "");
		String mUrl = HttpService.buildSignedUrl(url, param);
		FileLogger.info("LoginSilenceService", "url ------ " + mUrl);
		startThread(mUrl);
	}

	// 中途取消请求
	public void cancel() {
		if (loader != null) {
			// This does nothing while loader is null.
			loader.abort();
		}
	}
}
