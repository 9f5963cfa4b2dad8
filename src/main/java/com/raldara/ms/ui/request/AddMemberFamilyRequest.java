/*
 * Sends a signed GET to /app/addmemberFamilyFusion with the sub parameter and reports the outcome
 * through a DataListener. request builds the URL and starts a worker thread whose task hands this
 * object to HttpService, so the response comes back to onData or onError. onData parses the JSON
 * into the shared BjApplication.actionResult. It calls loadDataFinish only when the result code is
 * 0; non-zero codes, parse exceptions and transport errors go to loadDataError instead.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ActionResult;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受提交添加成员按请求
 * */

public class AddMemberFamilyRequest implements HttpService.ResponseListener {
    private final HttpService.DataListener observer;
	private Context context = null;
	private ActionResult actionResult = null;

	public AddMemberFamilyRequest(Context context, HttpService.DataListener observer) {
		this.context = context;
		this.observer=observer;
		// The application-wide result object is referenced, not a private one, so callers read the
		// outcome from BjApplication.actionResult after the callback.
		actionResult = BjApplication.actionResult;
	}

    /**
     * 获得的数据
     * */
	private void parseResponse(InputStream stream)
			throws IOException, JSONException {
		String content = HttpService.readStream(stream);
		JSONObject object = new JSONObject(content);
		FileLogger.info("addmemberFamilyFusion", "the content is : ");
		FileLogger.info("HttpService", "addmemberFamilyFusion---------" + content);
		actionResult.reset();
		actionResult.code = object.getInt("result");
		// A non-zero result is a server-side failure: errmsg is passed with a fixed fallback text
		// to BjApplication.firstNonEmpty, and loadDataError(10001, ...) fires. A missing errmsg
		// makes getString throw, so onData reports -1 instead.
		if( actionResult.code != 0 ){
			if (observer != null) {
			String errorMsg = object.getString("errmsg");
				actionResult.errorMsg = BjApplication.firstNonEmpty(errorMsg, "添加副卡失败！");
				observer.loadDataError(10001, actionResult.errorMsg);
			}
		}
		// The timestamp is stored for success and failure alike; optString gives an empty string
		// when the key is absent.
		actionResult.dateTime = object.optString("timestamp");
	}

	/**
	 * 开启线程
	 * */
	private void startThread(String url) {
		new Thread(new AddMemberFamilyRequestTask(this, url)).start();
	}

    /**
     * 错误信息
     * */
	@Override
	public void onError(int statusCode, String error) {
		if (observer != null) {
			String noNet = context.getResources().getString(R.string.client_msg_nonet);
			String error_common = context.getResources().getString(R.string.client_msg_common);
			actionResult.reset();
			// An error containing "Unable to resolve host" is stored as the no-network resource
			// text, and any other error as the common text. The listener still receives the raw
			// error string.
			if (error.indexOf("Unable to resolve host") != -1) {
				actionResult.message = noNet;
			} else {
				actionResult.message = error_common;
			}
			observer.loadDataError(statusCode, error);
		}
	}

	/**
	 * 数据解析
	 * */
	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
			// loadDataFinish is skipped for non-zero codes because parseResponse has already sent
			// loadDataError for them.
			if( observer != null && actionResult.code ==0) {
				observer.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (observer != null) {
				observer.loadDataError(-1, "AndFamilyAddVService error!");
			}
		}
		// The stream is closed whether parsing succeeded or threw; a failing close is ignored.
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

    /**
     * 请求数据
     * */
	public void request(String sub) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("sub", sub);
		String url = HttpService.buildSignedUrl("/app/addmemberFamilyFusion", param);
		FileLogger.info("addmemberFamilyFusion", "" + url);
		FileLogger.info("addmemberFamilyFusion", "the Url is:" + url);
		startThread(url);
	}

}
