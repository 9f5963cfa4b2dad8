/*
 * Loads the service list of one menu section from "/app/allServiceTwo", using entity.link as the
 * id. loadIfNeeded skips the network when the section is already marked checked; otherwise it
 * starts a ServiceListRequestTask thread. The response is parsed into the shared MenuSection: one
 * MenuEntry for each "info" item, each holding a ServiceItem for every element of its "category"
 * array. Outcomes are reported through the listener.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目服务列表
 * 
 */
public class ServiceListRequest implements HttpService.ResponseListener {

	private HttpService.DataListener listener = null;
	private MenuTree.MenuSection entity = null;
	private final Context context;

	public ServiceListRequest(Context context, MenuTree.MenuSection entity,
			HttpService.DataListener listener) {
		super();
		this.listener = listener;
		this.entity = entity;
		this.context = context;
	}

	private void startThread(final String turl) {
		new Thread(new ServiceListRequestTask(this, turl)).start();
	}

	private void parseJson(JSONObject jo) throws JSONException {
		entity.resultCode = jo.getInt("result");
		entity.message = jo.optString("errmsg");
		if (entity.resultCode == 0) {
			// checked is set before the entries are rebuilt, so an exception later in the loop
			// leaves the section marked checked with only the entries added so far.
			entity.checked = true;
			entity.id = jo.optString("descr");
			entity.entries.clear();
			if (jo.optJSONArray("info") != null) {
				JSONArray ja = jo.getJSONArray("info");
				for (int i = 0; i < ja.length(); i++) {
					MenuTree.MenuEntry mentry = new MenuTree.MenuEntry();
					JSONObject imo = ja.optJSONObject(i);
					mentry.key = imo.optString("title");

					// getJSONArray throws when an info item has no "category", and the exception
					// reaches onData's error path.
					JSONArray categorys = imo.getJSONArray("category");
					for (int m = 0; m < categorys.length(); m++) {
						// This local variable hides the entity field inside the loop; the entity
						// on the entries.add line below is again the section field.
						final ServiceItem entity = new ServiceItem();
						final JSONObject kmo = categorys.optJSONObject(m);
						entity.servType = kmo.optInt("servtype");
						entity.isTy = kmo.optInt("isty");
						entity.isOrder = kmo.optInt("isorder");
						entity.subType = kmo.optInt("subtype");
						entity.isCancel = kmo.optInt("iscancel");
						entity.isChange = kmo.optInt("ischange");
						entity.isResub = kmo.optInt("isresub");
						entity.isSmsOrder = kmo.optInt("issmsorder");
						entity.isNew = 0;
						entity.isHot = 0;
						entity.tags = kmo.optJSONArray("tag");
						if (entity.tags != null) {
							for (int n = 0; n < entity.tags.length(); n++) {
								// Tags are matched exactly; for example, tags ["hot","new"] set
								// both isNew and isHot to 1, and unknown tags are ignored.
								if (entity.tags.getString(n).equals("new")) {
									entity.isNew = 1;
								}
								if (entity.tags.getString(n).equals("hot")) {
									entity.isHot = 1;
								}
							}
						}
						entity.name = kmo.optString("name");
						entity.bizCode = kmo.optString("bizcode");
						entity.no = kmo.optString("no");
						entity.detailUrl = kmo.optString("detailurl");
						entity.smsOrderCode = kmo.optString("smsordercode");
						entity.smsAddress = kmo.optString("smsaddress");
						mentry.products.add(entity);
					}
					entity.entries.add(mentry);
				}
			}
		}
	}

	@Override
	public void onError(int errorCode, String msg) {
		if (listener != null) {
			// The section keeps the message as changed by checkErrorMsg, while the listener
			// receives the raw msg.
			entity.message = BjApplication.checkErrorMsg(msg);
			listener.loadDataError(errorCode, msg);
		}
	}

	public void parseStream(MenuTree.MenuSection entity, InputStream is)
			throws IOException, JSONException {
		String result = HttpService.readStream(is);
		JSONObject jo = new JSONObject(result);
		FileLogger.info("allServiceTwo", "the content is : ");
		FileLogger.info("HttpService", "allServiceTwo---------" + result);
		parseJson(jo);
	}

	@Override
	public void onData(InputStream is) {
		try {
			parseStream(entity, is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				entity.message = "\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25";
				listener.loadDataError(-1,
						"\u670d\u52a1\u5668\u8fd4\u56de\u534f\u8bae\u89e3\u6790\u5931\u8d25");
				// The return sits inside the listener check, so without a listener a parse failure
				// falls through to the null check below and nothing is reported.
				return;
			}
		}
		if (listener != null) {
			listener.loadDataFinish();
		}
	}

	public boolean loadIfNeeded() {
		// An already loaded section calls loadDataFinish synchronously on the caller's thread and
		// returns true; false means the result will arrive later from the background thread.
		if (entity != null && entity.checked) {
			if (listener != null) {
				listener.loadDataFinish();
			}

			return true;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", entity.link);
		String mUrl = "/app/allServiceTwo";
		String url = HttpService.buildSignedUrl(mUrl, param);
		startThread(url);
		return false;
	}
}
