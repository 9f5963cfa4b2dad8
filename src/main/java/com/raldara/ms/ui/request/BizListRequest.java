package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.service.MyMobileFragment;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.b.a.a;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizListRequest implements HttpService.ResponseListener {

	HttpService loader = null;
	String requestUrl;
	private final MyMobileFragment service;
	private final HttpService.DataListener listener;
	/**
	 * Computed when the object is built, so loginEntity must already be set; each number gets its
	 * own cache entry.
	 */
	public final String cacheKey = BjApplication.loginEntity.misdn
			+ "query8BizNew";

	public BizListRequest(MyMobileFragment service, HttpService.DataListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void onError(int errorCode, String msg) {
		loader = null;
		listener.loadDataError(errorCode, msg);
	}

	private void parseResponse(InputStream is) throws IOException, JSONException {
		String result = HttpService.readStream(is);
		FileLogger.info("query8BizNew", "the content is : ");
		FileLogger.info("HttpService", "query8BizNew---------" + result);
		JSONObject jo = new JSONObject(result);
		// The raw response is cached only when result is 0, and the list is handed to the fragment
		// before the listener is told.
		if (jo.getInt("result") == 0) {
			List<MyMobileFragment.BusinessItem> list = parseList(jo);
			a.a(service.getActivity()).a(cacheKey, result);
			service.setBusinessList(list);
			listener.loadDataFinish();
		} else {
			String errmsg = jo.optString("errmsg");
			// Any nonzero result is reported as 10001; a parse failure is reported as 10002.
			listener.loadDataError(10001, errmsg);
		}
	}

	/**
	 * Reads entries until the first null or missing index, so an empty "servinfo" gives an empty
	 * list; a missing "servinfo" throws.
	 */
	public static List parseList(JSONObject jo) throws JSONException {
		JSONArray ja = jo.optJSONArray("servinfo");
		List<MyMobileFragment.BusinessItem> list = new ArrayList();
		int i = 0;
		while (!ja.isNull(i)) {
			JSONObject josub = (JSONObject) ja.get(i);
			MyMobileFragment.BusinessItem entity = new MyMobileFragment.BusinessItem();
			entity.bizId = josub.getString("servcode");
			entity.title = josub.getString("servname");
			// Matched by title prefix first and by service code after that; two titles are also
			// shortened to their prefix.
			if (entity.title.startsWith("飞信")) {
				entity.iconRes = R.drawable.business7;
			} else if (entity.title.startsWith("副号码")) {
				entity.iconRes = R.drawable.business1;
			} else if (entity.title.startsWith("来电提醒")) {
				entity.iconRes = R.drawable.business5;
			} else if (entity.title.startsWith("亲情通")) {
				entity.iconRes = R.drawable.business6;
			} else if (entity.title.startsWith("彩铃")) {
				entity.iconRes = R.drawable.business4;
			} else if (entity.title.startsWith("彩印")) {
				entity.title = "彩印";
				entity.iconRes = R.drawable.business3;
			} else if (entity.title.startsWith("139邮箱")) {
				entity.title = "139邮箱";
				entity.iconRes = R.drawable.business2;
			} else if ("9000000".equals(entity.bizId)) {
				entity.iconRes = R.drawable.business8;
			} else if ("1003".equals(entity.bizId)) {
				entity.iconRes = R.drawable.business9;
			} else {
				entity.iconRes = R.drawable.business0;
			}
			entity.productId = josub.getInt("isorder");
			entity.pageType = josub.getInt("isty");
			entity.online = josub.getInt("isonline");
			entity.detailUrl = josub.optString("detailurl");
			// Entries whose isonline is 0 are dropped, though all their fields are still parsed.
			if (entity.online != 0)
				list.add(entity);
			i++;
		}
		return list;
	}

	@Override
	public void onData(InputStream is) {
		// Cleared before parsing, so cancelling later has no request to abort.
		loader = null;
		try {
			this.parseResponse(is);
		} catch (Exception e) {
			e.printStackTrace();
			listener.loadDataError(10002, "Error parsing xml.");
		}
		try {
			is.close();
		} catch (IOException e) {
		}
	}

	public void request() {
		Map<String, String> map = new HashMap();
		map.put("v", "2");
		String mUrl = "/app/query8BizNew";
		requestUrl = HttpService.buildSignedUrl(mUrl, map);
		new Thread(new BizListRequestStarter(this)).start();
	}

}
