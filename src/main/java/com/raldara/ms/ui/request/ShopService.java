/*
 * Loads the shop list from "/app/queryShop" and keeps it in the MapInfo passed to the constructor.
 * loadShops either starts a thread running ShopRequestRunnable or, when the entity is already
 * marked checked, reports completion at once. onData parses the JSON into sections of spots, sets
 * checked and notifies the listener. It then broadcasts "stopRefresh" unless
 * CommonUtils.pullRefreshing is set.
 */
package com.raldara.ms.ui.request;

import android.content.Context;
import android.content.Intent;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商家列表请求业务处理服务类
public class ShopService implements ResponseListener {
	private final String serviceName = "queryShop";
	private Context context;
	private DataListener listener = null;
	protected HttpService httpService;
	private MapInfo shopEntity = null;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            业务流程上下文
	 * @param entity
	 *            数据实体
	 * @param listener
	 *            数据监听接口句柄
	 */
	public ShopService(Context context, MapInfo entity, DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.shopEntity = entity;
	}

	private void startRequest(String url) {
		new Thread(new ShopRequestRunnable(this, url)).start();
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			listener.loadDataError(code, msg);
		}
	}

	public void parseResponse(MapInfo entity, InputStream inStream)
			throws IOException, JSONException {
		// A null entity skips parsing entirely, and onData still closes the stream.
		if (entity != null) {
			String content = HttpService.readStream(inStream);
			FileLogger.info(serviceName, "the content is : ");
			FileLogger.info("HttpService", serviceName + "---------" + content);

			JSONObject jsonObject = new JSONObject(content);
			entity.resultCode = jsonObject.getInt("result");
			entity.remark = BjApplication.orDefaultMsg(jsonObject
					.optString("errmsg"));

			if (entity.resultCode == 0) {
				// Sections are cleared first so a repeated load replaces the list instead of
				// appending. If zoneinfo is absent or not an array, the list stays empty.
				entity.sections.clear();
				if (jsonObject.optJSONArray("zoneinfo") != null) {
					JSONArray ydsjArray = jsonObject.getJSONArray("zoneinfo");
					for (int k = 0; k < ydsjArray.length(); k++) {
						MapInfo.MapSection ydsj = new MapInfo.MapSection();
						JSONObject ydsjObject = ydsjArray.optJSONObject(k);
						ydsj.name = ydsjObject.optString("name");
						// Unlike the outer array, yytinfo is required. getJSONArray throws if a
						// zone lacks it, and the parse fails with the sections added so far left
						// in place.
						JSONArray shopArray = ydsjObject
								.getJSONArray("yytinfo");
						for (int i = 0; i < shopArray.length(); i++) {
							MapInfo.MapSpot shop = new MapInfo.MapSpot();
							JSONObject zoneObject = shopArray.optJSONObject(i);
							shop.id = zoneObject.optInt("id");
							shop.name = zoneObject.optString("name");
							shop.type = zoneObject.optString("type");
							shop.area = zoneObject.optString("area");
							shop.address = zoneObject.optString("address");
							shop.phone = zoneObject.optString("phone");
							shop.time = zoneObject.optString("time");
							shop.x = zoneObject.optString("x");
							shop.y = zoneObject.optString("y");
							ydsj.spots.add(shop);
						}
						entity.sections.add(ydsj);
					}
				}
			}
		}
	}

	@Override
	public void onData(InputStream inStream) {
		try {
			parseResponse(shopEntity, inStream);
			if (shopEntity != null) {
				// checked is set only after a parse that did not throw, so a failed load is
				// requested again by the next loadShops call.
				shopEntity.checked = true;
			}
			inStream.close();
			if (listener != null) {
				listener.loadDataFinish();
			}
			// 通知界面停止刷新
			if (!CommonUtils.pullRefreshing) {
				context.sendBroadcast(new Intent("stopRefresh"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				String msg = "服务器返回协议解析失败";
				shopEntity.message = msg;
				listener.loadDataError(-1, msg);
			}
			// 通知界面停止刷新
			if (!CommonUtils.pullRefreshing) {
				context.sendBroadcast(new Intent("stopRefresh"));
			}
		}
	}

	/**
	 * 加载商家列表
	 * 
	 * @return 缓存标记，true:已缓存，false：未缓存
	 */
	public boolean loadShops() {
		boolean cached = false;
		// Example: a first call with checked false starts a request and returns false. After a
		// successful onData, a second call returns true and calls loadDataFinish on the caller's
		// thread without any request.
		if (shopEntity == null || !shopEntity.checked) {
			startRequest(HttpService.buildUrl("/app/queryShop", null));
		} else {
			cached = true;
			if (listener != null) {
				listener.loadDataFinish();
			}
		}
		return cached;
	}
}
