/*
 * Loads the classify data plan from /app/queryClassifyData on a background thread and parses the
 * JSON into the shared BjApplication.dataPlan. It then mirrors that plan into
 * BjApplication.classifyPlan through copyData. loadData records flashMode and starts
 * ClassifyDataRunnable, which delivers the reply to onData or onError. onData parses the stream
 * and then tells the listener it has finished, or reports -1 if parsing throws. Both shared
 * DataPlan objects are reset on every parse, so any reader sees the latest reply only.
 */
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

public class ClassifyDataLoader implements HttpService.ResponseListener {

	private final String queryName = "queryClassifyData";

	private String url = null;

	public Context context = null;

	private HttpService.DataListener listener = null;
	private DataPlan classifyData = null; // 数据
	/**
	 * This default is replaced in the constructor by the configured keyPrefix followed by
	 * queryName.
	 */
	String cacheKey = getClass().getSimpleName();
	int fromCache = 0;

	HttpService httpService = null; // 数据请求服务
	int flashMode = 0;

	public ClassifyDataLoader(Context context, HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		// The loader writes into the application-wide plan object rather than one it owns, so
		// every holder of BjApplication.dataPlan sees each parse.
		classifyData = BjApplication.dataPlan;
		url = "/app/queryClassifyData";
		cacheKey = BjApplication.appConfig.keyPrefix + queryName;
	}

	public void loadData(int flash) {
		flashMode = flash;
		FileLogger.info(queryName, "mFlash==" + flashMode);
		HashMap<String, String> params = new HashMap<String, String>();
		startLoad(HttpService.buildSignedUrl(url, params));
	}

	private void startLoad(final String path) {
		new Thread(new ClassifyDataRunnable(this, path)).start();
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
		// Both plans are reset before any field is read, so a reply with a nonzero result leaves
		// only the header fields and the remark set.
		project.reset();
		BjApplication.classifyPlan.reset();
		// planType holds the server result code, where 0 means success; timestamp and
		// transactionid are kept in planName and extra.
		project.planType = ret.getInt("result");
		project.planName = ret.optString("timestamp");
		project.extra = ret.optString("transactionid");
		if (project.planType == 0) {

			// Each optional amount is read only when its key is present and is otherwise forced to
			// 0, so a partial reply never keeps values from an earlier parse.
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
			// The description gets an eight-space prefix, and it is set only when the text is
			// non-empty.
			if (ret.has("noclearflow_desc")
					&& !TextUtils.isEmpty(ret.optString("noclearflow_desc"))) {
				project.description = "        "
						+ ret.optString("noclearflow_desc");
			}
			// totalFlow is derived rather than read: for example, totalamount 100 and remainamount
			// 30 give usedFlow 100, leftFlow 30 and totalFlow 70.
			project.totalFlow = project.usedFlow - project.leftFlow;
			// info and otherinfo are both required on success; if either is missing, getJSONArray
			// throws and the listener gets the -1 error after the plan was partly filled.
			JSONArray names = ret.getJSONArray("info");
			for (int i = 0; i < names.length(); i++) {
				JSONObject itemJson = (JSONObject) names.opt(i);
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				item.name = itemJson.optString("name");
				item.amount = itemJson.optInt("total");
				item.count = itemJson.optInt("remain");
				item.type = itemJson.optInt("type");

				item.unit = itemJson.optString("typedesc");

				project.planItems.add(item);
			}
			JSONArray others = ret.getJSONArray("otherinfo");
			for (int i = 0; i < others.length(); i++) {
				JSONObject itemJson = (JSONObject) others.opt(i);
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				item.name = itemJson.optString("name");
				item.amount = itemJson.optInt("total");
				item.count = itemJson.optInt("remain");
				// extra items get types from 100 upwards
				item.type = i + 100;
				item.unit = "";
				project.extras.add(item);
			}
			// The log runs only for a non-cached parse that produced plan items.
			if (fromCache == 0) {
				if (project.planItems.size() > 0) {
					FileLogger.info(queryName, "svr:g_tmpFlowQueryTypeEnity.info.size="
							+ BjApplication.classifyPlan.planItems
									.size());
				}
			}
		} else {
			// On failure the server errmsg is used when present, and the application default fills
			// in an empty remark.
			if (ret.has("errmsg")) {
				project.remark = ret.optString("errmsg");
			}
			if (project.remark.equals("")) {
				project.remark = BjApplication.defaultErrorMsg;
			}
		}

		// The copy runs for both outcomes, so classifyPlan always mirrors the plan just parsed,
		// including a failure remark.
		copyData(project, BjApplication.classifyPlan);
	}

	/**
	 * Copies source into target after resetting target. Items of type 5 are dropped, and the extras are
	 * appended to target.planItems rather than to target.extras. leftFlow, overage, price and extra
	 * are not copied.
	 */
	public void copyData(DataPlan source, DataPlan target) {
		if (target != null) {
			target.reset();
			target.planType = source.planType;
			target.usedFlow = source.usedFlow;
			target.leftFlow = source.leftFlow;// 剩余的流量
			target.totalFlow = source.totalFlow;
			target.description = source.description;
			target.planName = source.planName;
			target.discount = source.discount;
			target.remark = source.remark;// 结果描述
			// Each kept item is copied into a new PlanItem, so target does not share item objects
			// with source; for example, info types 1, 5, 2 plus two otherinfo entries yield target
			// types 1, 2, 100, 101.
			for (DataPlan.PlanItem sourceItem : (Vector<DataPlan.PlanItem>) source.planItems) {
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				if (sourceItem.type != 5) {
					item.type = sourceItem.type;
					item.name = sourceItem.name;
					item.unit = sourceItem.unit;
					item.count = sourceItem.count;
					item.amount = sourceItem.amount;
					target.planItems.add(item);

				}
			}
			// Extras are appended after the regular items, in server order, with their assigned
			// types of 100 and up.
			for (DataPlan.PlanItem sourceItem : (Vector<DataPlan.PlanItem>) source.extras) {
				DataPlan.PlanItem item = new DataPlan.PlanItem();
				item.type = sourceItem.type;
				item.name = sourceItem.name;
				item.unit = sourceItem.unit;
				item.count = sourceItem.count;
				item.amount = sourceItem.amount;
				FileLogger.info(queryName, "obj2.type=" + item.type
						+ ",obj2.name=" + item.name + ",obj2.remain="
						+ item.count + ",obj2.total=" + item.amount);
				target.planItems.add(item);

			}
		}
	}

	public void cancel() {
		if (httpService != null) {
			httpService.abort();
		}
	}
}
