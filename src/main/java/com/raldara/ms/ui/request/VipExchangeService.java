package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.service.VipExchangeActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.b.a.a;
import org.json.JSONException;
import org.json.JSONObject;

public class VipExchangeService implements ResponseListener {

	public final String cacheKey;
	final VipExchangeActivity activity;
	HttpService httpService;
	private final DataListener listener;

	private final int cacheExpireSeconds = 30 * 60;
	private final String path;
	private final String exchangeId;

	String url;
	
	public VipExchangeService(VipExchangeActivity activity,
			DataListener listener, int type, String id) {
		// url is still null while the constructor runs, so the key is built from the type
		// before the id.
		this.cacheKey = BjApplication.appConfig.baseUrl + "VipExchangeService"
				+ type + id;
		this.activity = activity;
		this.listener = listener;
		String[] pathArray = { "VIPjfGoodsDetail", "VIPCouponDetail",
				"VGiftDetail" };
		// type selects the endpoint: 0 goods, 1 coupon, 2 gift. Any other value throws
		// ArrayIndexOutOfBoundsException.
		this.path = "/app/" + pathArray[type];
		this.exchangeId = id;

	}

	private void parseResponse(InputStream xml) throws IOException,
			JSONException {
		String respons = HttpService.readStream(xml);
		FileLogger.info("VipExchangeService", "the content is : ");
		FileLogger.info("HttpService", "VipExchangeService---------" + respons);
		JSONObject object = new JSONObject(respons);
		int result = object.getInt("result");
		if (result == 0) {
			String id = object.optString("id");
			String name = object.optString("name");
			String score = object.optString("score");
			String brand = object.optString("brand");
			String content = object.optString("content");
			String smsAction = object.optString("smsaction");
			String smsCode = object.optString("smscode");
			// Caches only network replies (httpService non-null) for 30 minutes.
			if (httpService != null) {
				a.a(activity).a(cacheKey, respons, cacheExpireSeconds);
			}
			activity.setExchangeInfo(name, score, brand, content, smsAction,
					smsCode);
			listener.loadDataFinish();
		} else {
			String errmsg = object.optString("errmsg");
			listener.loadDataError(10001, errmsg);
		}
	}

	public void load() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", exchangeId);
		url = HttpService.buildSignedUrl(path, parameters);
		new Thread(new VipExchangeRunnable(this)).start();
	}

	@Override
	public void onError(int error, String msg) {
		this.listener.loadDataError(error, msg);
	}

	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			listener.loadDataError(10002, "Error parsing xml.");
		}

		try {
			stream.close();
		} catch (IOException e) {
		}
	}

}
