/*
 * Loads the VIP coupon lists for the current user into a VipAreaActivity. fetch() signs
 * /app/VIPCouponList and starts a VipCouponCacheOrLoadRunnable thread with this loader. On a zero
 * result the available count and the couponlist and morecoupons arrays become ExchangeItem lists
 * passed to setCouponData, then loadDataFinish is called; a nonzero result reports 10001 with
 * errmsg and a parse exception 10002.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.VipAreaActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipCouponListLoader implements HttpService.ResponseListener {
	/**
	 * Fixed at construction from the user's misdn at that moment.
	 */
	public final String cacheKey = BjApplication.userInfo.misdn + "VIPCouponList";
	final VipAreaActivity activity;
	// 缓存时间。单位：秒
	private final int cacheSeconds = 1800;// 30分钟
	String requestUrl;
	HttpService httpLoader = null;
	private final HttpService.DataListener callback;

	public VipCouponListLoader(VipAreaActivity activity, HttpService.DataListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void fetch() {
		requestUrl = HttpService.buildSignedUrl("/app/VIPCouponList", null);
		new Thread(new VipCouponCacheOrLoadRunnable(this)).start();
	}

	@Override
	public void onError(int errorCode, String message) {
		callback.loadDataError(errorCode, message);
	}

	@Override
	public void onData(InputStream inputStream) {
		try {
			parseResponse(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			callback.loadDataError(10002, "Error parsing xml.");
		}
		try {
			inputStream.close();
		} catch (IOException e1) {
		}
	}

	private void parseResponse(InputStream inputstream) throws IOException,
			JSONException {
		String content = HttpService.readStream(inputstream);
		FileLogger.info("VIPCouponList", "the content is : ");
		FileLogger
				.info("HttpService", "VIPCouponList---------" + content);
		JSONObject response = new JSONObject(content);
		int err = response.getInt("result");
		if (err == 0) {
			int available = response.optInt("available");
			// Both arrays must be present: a missing key gives null from optJSONArray,
			// parseCouponList then throws, and onData reports 10002.
			List<VipAreaActivity.ExchangeItem> primaryCouponList = parseCouponList(response
					.optJSONArray("couponlist"));
			List<VipAreaActivity.ExchangeItem> otherCouponList = parseCouponList(response
					.optJSONArray("morecoupons"));
			// Content is cached for 1800 seconds only when httpLoader is non-null; the activity is
			// updated either way.
			if (httpLoader != null) {
				DataCache.get(activity).put(cacheKey, content, cacheSeconds);
			}
			activity.setCouponData(available, primaryCouponList, otherCouponList);
			callback.loadDataFinish();
		} else {
			String message = response.optString("errmsg");
			callback.loadDataError(10001, message);
		}
	}

	private List<VipAreaActivity.ExchangeItem> parseCouponList(JSONArray jsArray)
			throws JSONException {
		List<VipAreaActivity.ExchangeItem> couponList = new ArrayList<VipAreaActivity.ExchangeItem>();
		// isNull is true past the end, so a three-element array yields three items; a null entry
		// earlier stops the loop there.
		for (int i = 0; !jsArray.isNull(i); ++i) {
			JSONObject jsonCoupon = (JSONObject) jsArray.get(i);
			VipAreaActivity.ExchangeItem coupon = new VipAreaActivity.ExchangeItem();
			// Missing fields become empty strings; name maps to title and score to subtitle.
			coupon.id = jsonCoupon.optString("id");
			coupon.title = jsonCoupon.optString("name");
			coupon.subtitle = jsonCoupon.optString("score");
			couponList.add(coupon);
		}
		return couponList;
	}
}
