package com.raldara.ms.ui.request;

import android.content.Context;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.DataPlan;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the shared BjApplication.dataPlan and then mirrors it into BjApplication.classifyPlan.
 */
public class ClassifyDataLoader implements HttpService.ResponseListener {

	private final String queryName = "queryClassifyData";

	private String url = null;

	public Context context = null;

	private HttpService.DataListener listener = null;
	private DataPlan classifyData = null; // 数据
	String cacheKey = getClass().getSimpleName();
	int fromCache = 0;

	HttpService httpService = null; // 数据请求服务
	int flashMode = 0;

	public ClassifyDataLoader(Context context, HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		classifyData = BjApplication.dataPlan;
		url = "/app/queryClassifyData";
		cacheKey = BjApplication.appConfig.keyPrefix + queryName;
	}

	/**
	 * flashMode is only stored and logged here. Whether it is used depends on
	 * ClassifyDataRunnable.
	 */
	public void loadData(int flash) {
		flashMode = flash;
		FileLogger.info(queryName, "mFlash==" + flashMode);
		HashMap<String, String> params = new HashMap<String, String>();
		startLoad(HttpService.buildSignedUrl(url, params));
	}

	private void startLoad(final String path) {
		Thread t = new Thread(new ClassifyDataRunnable(this, path));
		t.start();
	}

	@Override
	public void onError(int eid, String emsg) {
		if (listener != null)
			listener.loadDataError(eid, emsg);
	}

	@Override
	public void onData(InputStream in) {
		try {
			parseResponse(classifyData, in);
			in.close();
			if (listener != null)
				listener.loadDataFinish();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.loadDataError(-1, "data paraser xml error!");
		}
	}

	private void parseResponse(DataPlan project, InputStream in)
			throws IOException, JSONException {
		String jsonString = HttpService.readStream(in);
		FileLogger.info(queryName, "the content is : ");
		FileLogger.info("HttpService", queryName + "---------" + jsonString);
		JSONObject ret = new JSONObject(jsonString);
		// Both shared plans are reset first, and classifyPlan is rebuilt at the end by copyData,
		// including on the error path.
		project.reset();
		BjApplication.classifyPlan.reset();
		project.planType = ret.getInt("result");
		project.planName = ret.optString("timestamp");
		project.extra = ret.optString("transactionid");
		if (project.planType == 0) {

			project.discount = (float) ret.optDouble("daydata");
			if (ret.has("totalamount")) {
				project.usedFlow = (float) ret.optDouble("totalamount");
			} else {
				project.usedFlow = 0;
			}
			if (ret.has("remainamount")) {
				project.leftFlow = (float) ret.optDouble("remainamount");
			} else {
				project.leftFlow = 0;
			}
			if (ret.has("jytotal")) {
				FileLogger.info("jytotal", "jytotal=="
						+ (float) ret.optDouble("jytotal"));
				project.overage = (float) ret.optDouble("jytotal");
			} else {
				project.overage = 0;
			}
			if (ret.has("jyremain")) {
				project.price = (float) ret.optDouble("jyremain");
			} else {
				project.price = 0;
			}
			if (ret.has("noclearflow_desc")
					&& !TextUtils.isEmpty(ret.optString("noclearflow_desc"))) {
				// The description is indented with eight spaces for display. It is set only when
				// non-empty and otherwise keeps its reset value.
				project.description = "        "
						+ ret.optString("noclearflow_desc");
			}
			// This is named totalFlow but holds totalamount minus remainamount; for example 500 -
			// 120 = 380.
			project.totalFlow = project.usedFlow - project.leftFlow;
			JSONArray names = ret.getJSONArray("info");
			for (int i = 0; i < names.length(); i++) {
				JSONObject obj = (JSONObject) names.opt(i);
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				item.name = obj.optString("name");
				item.amount = obj.optInt("total");
				item.count = obj.optInt("remain");
				item.type = obj.optInt("type");

				item.unit = obj.optString("typedesc");

				project.planItems.add(item);
			}
			// getJSONArray throws when "otherinfo" is absent, and onData then reports a parse
			// error.
			JSONArray others = ret.getJSONArray("otherinfo");
			for (int i = 0; i < others.length(); i++) {
				JSONObject obj = (JSONObject) others.opt(i);
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				item.name = obj.optString("name");
				item.amount = obj.optInt("total");
				item.count = obj.optInt("remain");
				// extra items get types from 100 upwards
				item.type = i + 100;
				item.unit = "";
				project.extras.add(item);
			}
			// Logging only; nothing is cached in this loader.
			if (fromCache == 0) {
				if (project.planItems.size() > 0) {
					FileLogger.info(queryName, "svr:g_tmpFlowQueryTypeEnity.info.size="
							+ BjApplication.classifyPlan.planItems
									.size());
				}
			}
		} else {
			if (ret.has("errmsg")) {
				project.remark = ret.optString("errmsg");
			}
			if (project.remark.equals("")) {
				project.remark = BjApplication.defaultErrorMsg;
			}
		}

		copyData(project, BjApplication.classifyPlan);
	}

	/**
	 * Copies obj1 into obj2 after resetting obj2. Items of type 5 are dropped, and the extras are
	 * appended to obj2.planItems rather than to obj2.extras. leftFlow, overage, price and extra
	 * are not copied.
	 */
	public void copyData(DataPlan obj1, DataPlan obj2) {
		if (obj2 != null) {
			obj2.reset();
			obj2.planType = obj1.planType;
			obj2.usedFlow = obj1.usedFlow;
			obj2.leftFlow = obj1.leftFlow;// 剩余的流量
			obj2.totalFlow = obj1.totalFlow;
			obj2.description = obj1.description;
			obj2.planName = obj1.planName;
			obj2.discount = obj1.discount;
			obj2.remark = obj1.remark;// 结果描述
			for (DataPlan.PlanItem obj : (Vector<DataPlan.PlanItem>) obj1.planItems) {
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				if (obj.type != 5) {
					item.type = obj.type;
					item.name = obj.name;
					item.unit = obj.unit;
					item.count = obj.count;
					item.amount = obj.amount;
					obj2.planItems.add(item);

				}
			}
			for (DataPlan.PlanItem obj : (Vector<DataPlan.PlanItem>) obj1.extras) {
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				item.type = obj.type;
				item.name = obj.name;
				item.unit = obj.unit;
				item.count = obj.count;
				item.amount = obj.amount;
				FileLogger.info(queryName, "obj2.type=" + item.type
						+ ",obj2.name=" + item.name + ",obj2.remain="
						+ item.count + ",obj2.total=" + item.amount);
				obj2.planItems.add(item);

			}
		}
	}

	public void cancel() {
		if (httpService != null) {
			httpService.abort();
		}
	}
}
