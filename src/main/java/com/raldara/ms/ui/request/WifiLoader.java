/*
 * Loads wifi spot data from /app/queryWifi and fills two parallel MapInfo objects: wifiData from
 * each zone's wifiinfo and xyWifiData from each zone's xywifi. loadWifi either starts
 * WifiRequestRunnable or reports that it has finished at once. The reply reaches onData or
 * onError, and both of these write the remark of both objects. parseResponse sets the shared
 * result code and remark, then rebuilds the sections only when result is 0.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.entity.MapInfo.MapSection;
import com.raldara.ms.ui.entity.MapInfo.MapSpot;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiLoader implements HttpService.ResponseListener {
	private final String queryName = "queryWifi";
	protected HttpService httpService;
	private Context context = null;

	private HttpService.DataListener listener = null;

	private MapInfo wifiData = null; // 数据
	private MapInfo xyWifiData = null;

	public WifiLoader(Context context, MapInfo wifiData, MapInfo xyWifiData,
			HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.wifiData = wifiData;
		this.xyWifiData = xyWifiData;
	}

	public boolean loadWifi(boolean refresh) {

		// A request is made when no data object exists or no refresh is asked for; when refresh is
		// true and wifiData exists, the listener is told it has finished and true is returned
		// without any request.
		if (wifiData == null || !refresh) {
			startLoad(HttpService.buildSignedUrl("/app/" + queryName, null));
			return false;
		} else {
			if (listener != null)
				listener.loadDataFinish();
			return true;
		}
	}

	private void startLoad(final String path) {
		new Thread(new WifiRequestRunnable(this, path)).start();
	}

	@Override
	public void onError(int eid, String emsg) {
		// Both remarks are updated only when a listener is registered, and the listener gets the
		// raw emsg.
		if (listener != null) {
			wifiData.remark = BjApplication.checkErrorMsg(emsg);
			xyWifiData.remark = BjApplication.checkErrorMsg(emsg);
			listener.loadDataError(eid, emsg);
		}
	}

	@Override
	public void onData(InputStream in) {
		try {
			parseResponse(in);
			in.close();
			if (listener != null)
				listener.loadDataFinish();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				wifiData.remark = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				xyWifiData.remark = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				listener.loadDataError(-1, "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
			}
		}
	}

	public void parseResponse( InputStream in)
			throws IOException, JSONException {

		String jsonString = HttpService.readStream(in);
		FileLogger.info(queryName, "the content is : ");
		FileLogger.info("HttpService", queryName + "---------" + jsonString);
		JSONObject root = new JSONObject(jsonString);
		// With no wifiData the reply is read and logged but nothing is stored.
		if (wifiData != null) {
			wifiData.resultCode = root.getInt("result");
			wifiData.remark = BjApplication.orDefaultMsg(root
					.optString("errmsg"));
			// The xy object receives the same result code and remark as wifiData on every reply,
			// whatever its outcome.
			xyWifiData.resultCode = wifiData.resultCode;
			xyWifiData.remark = BjApplication.orDefaultMsg(root
					.optString("errmsg"));
			// The sections are cleared only on success, so a failed reply keeps the previous spots
			// alongside the new remark.
			if (wifiData.resultCode == 0) {
				wifiData.checked = true;
				xyWifiData.checked = true;
				wifiData.sections.clear();
				xyWifiData.sections.clear();
				// A missing zoneinfo leaves both objects checked with empty sections.
				if (root.optJSONArray("zoneinfo") != null) {
					JSONArray zones = root.getJSONArray("zoneinfo");
					for (int i = 0; i < zones.length(); i++) {
						MapSection section = new MapSection();
						MapSection xysection = new MapSection();
						JSONObject zoneObj = zones.optJSONObject(i);
						section.name = zoneObj.optString("name");
						xysection.name = zoneObj.optString("name");
						// wifiinfo is required in each zone; if it is absent, getJSONArray throws
						// after earlier zones were added, and onData reports -1.
						JSONArray spotArray = zoneObj.getJSONArray("wifiinfo");
						for (int j = 0; j < spotArray.length(); j++) {
							MapSpot spot = new MapSpot();
							JSONObject spotObj = spotArray.optJSONObject(j);
							spot.id = spotObj.optInt("id");
							spot.name = spotObj.optString("name");
							spot.type = spotObj.optString("type");
							spot.area = spotObj.optString("area");
							spot.address = spotObj.optString("address");
							spot.scale = spotObj.optString("scale");
							spot.x = spotObj.optString("x");
							spot.y = spotObj.optString("y");
							section.spots.add(spot);
						}
						wifiData.sections.add(section);
						// An xy section is added only for zones that have xywifi, so
						// xyWifiData.sections can be shorter than wifiData.sections, and the
						// positions in the two lists need not match.
						if (zoneObj.has("xywifi")) {
							JSONArray spotArray2 = zoneObj
									.getJSONArray("xywifi");
							for (int j = 0; j < spotArray2.length(); j++) {
								MapSpot spot = new MapSpot();
								JSONObject spotObj = spotArray2
										.optJSONObject(j);
								spot.id = spotObj.optInt("id");
								spot.name = spotObj.optString("name");
								spot.type = spotObj.optString("type");
								spot.area = spotObj.optString("area");
								spot.address = spotObj.optString("address");
								spot.scale = spotObj.optString("scale");
								spot.x = spotObj.optString("x");
								spot.y = spotObj.optString("y");
								xysection.spots.add(spot);
							}
							xyWifiData.sections.add(xysection);
						}
					}
				}
			}
		}
	}

}
