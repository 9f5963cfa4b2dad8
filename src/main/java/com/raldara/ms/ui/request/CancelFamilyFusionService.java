/*
 * Sends a signed request to /app/cancelFamilyFusion and reports the JSON reply through a
 * DataListener. cancel builds the signed URL and hands it to a CancelFamilyFusionRunnable on a new
 * thread, and the reply comes back through onData or onError. Every outcome is written into the
 * shared BjApplication.actionResult object, which parseResponse resets first. A result code of 0
 * also stops all services through BjApplication.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ActionResult;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFamilyFusionService implements ResponseListener {
	private Context context = null;
	private final DataListener listener;
	private ActionResult result = null;
	
	public CancelFamilyFusionService(Context context, DataListener listener) {
		this.context = context;
		this.listener = listener;
		// The field holds the application-wide actionResult reference, so parse results land in
		// that shared object.
		this.result = BjApplication.actionResult;
	}
	
	// 提交请求
	private void startLoad(final String path) {
		new Thread(new CancelFamilyFusionRunnable(this, path)).start();
	}
	
	// 解析退订家庭融合返回数据
	private void parseResponse(InputStream xml) throws IOException,
			JSONException {
		String respons = HttpService.readStream(xml);
		JSONObject object = new JSONObject(respons);
		FileLogger.info("cancelFamilyFusion", "the content is : ");
		FileLogger.info("HttpService", "cancelFamilyFusion---------" + respons);
		// 重置数据
		result.reset();
		
		// 解析Json数据
		result.code = object.getInt("result");
		// Code 0 is success: all services are stopped and onData later sends loadDataFinish. Any
		// other code reports loadDataError here instead.
		if (result.code == 0) {
			BjApplication.stopAllServices(context);
		} else {
			if (listener != null) {
				// 填充错误信息
				if (object.has("errmsg")) {
					result.remark = object.getString("errmsg");
				} else {
					// Without errmsg, remark becomes whatever orDefaultMsg returns for the
					// just-reset remark.
					result.remark = BjApplication.orDefaultMsg(result.remark);
				}
				// Server failures use the fixed code 10001. onData then skips loadDataFinish
				// because code is non-zero, so the listener hears about this reply only once.
				listener.loadDataError(10001, this.result.remark);
			}
		}
		// timestamp is read on both paths; optString gives an empty string when it is absent.
		result.dateTime = object.optString("timestamp");
		
	}
	
	// 发起退订家庭融合请求
	public void cancel() {
		// No request parameters are added; the empty map only feeds the signing step.
		String path = "/app/cancelFamilyFusion";
		// 创建请求的参数,并进行签名
		Map<String, String> params = new HashMap<String, String>();
		
		// 使用定义的方法進行請求地址的編碼
		path = HttpService.buildSignedUrl(path, params);
		FileLogger.info("cancelFamilyFusion", "" + path);
		FileLogger.info("cancelFamilyFusion", "the Url is:"+path);
		startLoad(path);
	}

	/**
	  * 请求出错，处理提示消息
	  *
	  */
	@Override
	public void onError(int error, String msg) {
		if (listener != null) {
			String netErrorMsg = context.getResources().getString(R.string.client_msg_nonet);
			String commonErrorMsg = context.getResources().getString(R.string.client_msg_common);
			this.result.reset();
			// A message containing "Unable to resolve host" selects the no-network text; every
			// other error gets the common text.
			if(msg.indexOf("Unable to resolve host")!=-1){
				this.result.message = netErrorMsg;
			}else{
				this.result.message = commonErrorMsg;
			}
			
			// The listener still receives the raw msg; the chosen text only goes into
			// result.message.
			listener.loadDataError(error, msg);
		}
	}

	/**
	  * 处理返回结果
	  *
	  */
	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
			if (listener != null && result.code == 0) {
				listener.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// Any IO or JSON failure, including a missing result key, is reported as -1 with a
				// fixed message, and loadDataFinish is not sent.
				listener.loadDataError(-1, "AndFamilyCancelService error!");
			}
		}
		
		// The stream is closed after both success and failure; a close error is ignored.
		try {
			stream.close();
		} catch (IOException e) {
		}
		
	}

}
