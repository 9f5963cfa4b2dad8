/*
 * Loads the VIP gift lists for the current user and passes them to a VipAreaActivity. fetch()
 * signs /app/VGiftList and starts a VGiftListCacheOrLoadTask thread with this loader. A zero
 * result yields the available count and two ExchangeItem lists, from giftlist and moregifts,
 * delivered through setBrandData before loadDataFinish; a nonzero result gives error 10001 with
 * errmsg, and any parse failure 10002.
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

public class VGiftListLoader implements HttpService.ResponseListener {
	/**
	 * Built once, from the misdn current when the loader is constructed.
	 */
	public final String cacheKey = BjApplication.userInfo.misdn + "VGiftList";
	final VipAreaActivity activity;
	// 缓存时间。单位：秒
	private final int cacheSeconds = 1800;// 30分钟
	String requestUrl;
	HttpService httpLoader = null;
	private final HttpService.DataListener callback;

	public VGiftListLoader(VipAreaActivity activity, HttpService.DataListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void fetch() {
		requestUrl = HttpService.buildSignedUrl("/app/VGiftList", null);
		new Thread(new VGiftListCacheOrLoadTask(this)).start();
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
		FileLogger.info("VGiftList", "the content is : ");
		FileLogger.info("HttpService", "VGiftList---------" + content);
		JSONObject response = new JSONObject(content);
		int err = response.getInt("result");
		if (err == 0) {
			// optInt yields 0 when available is missing.
			int available = response.optInt("available");
			List<VipAreaActivity.ExchangeItem> primaryGiftList = parseGiftList(response
					.optJSONArray("giftlist"));
			List<VipAreaActivity.ExchangeItem> otherGiftList = parseGiftList(response
					.optJSONArray("moregifts"));
			// The raw text is cached for 1800 seconds only while httpLoader is set; otherwise the
			// activity is still updated.
			if (httpLoader != null) {
				DataCache.get(activity).put(cacheKey, content, cacheSeconds);
			}
			activity.setBrandData(available, primaryGiftList, otherGiftList);
			callback.loadDataFinish();
		} else {
			String message = response.optString("errmsg");
			callback.loadDataError(10001, message);
		}
	}

	private List<VipAreaActivity.ExchangeItem> parseGiftList(JSONArray jsArray)
			throws JSONException {
		List<VipAreaActivity.ExchangeItem> giftList = new ArrayList<VipAreaActivity.ExchangeItem>();
		// A missing array gives an empty list; otherwise the loop stops at the array end or the
		// first null entry, and a non-object element fails the cast and surfaces as 10002.
		for (int i = 0; jsArray != null && !jsArray.isNull(i); ++i) {
			JSONObject jsonGift = (JSONObject) jsArray.get(i);
			VipAreaActivity.ExchangeItem gift = new VipAreaActivity.ExchangeItem();
			// optString leaves missing fields as empty strings; name goes to title and score to
			// subtitle.
			gift.id = jsonGift.optString("id");
			gift.title = jsonGift.optString("name");
			gift.subtitle = jsonGift.optString("score");
			giftList.add(gift);
		}
		return giftList;
	}
}
