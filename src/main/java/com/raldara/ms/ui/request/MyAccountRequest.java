/*
 * Fetches the personal account summary from /app/account and writes it into a BizInfo. request
 * stamps the entity with the current time, stores the signed URL in the package-visible url field,
 * and starts a MyAccountRequestRunnable holding this object. The response then reaches onData.
 * parseResponse fills the amounts, the item list and an optional order link, and notifies the
 * listener itself. Exceptions while parsing map to loadDataError(10002).
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.a.AccountItem;
import com.raldara.ms.ui.entity.a.BizInfo;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的账户信息 主页面的个人账户
 * */
public class MyAccountRequest implements HttpService.ResponseListener {
	// 接受的实体和返回的界面
	private BizInfo entity;
	private HttpService.DataListener observer;
	private final int timeoutSeconds = 1800;
	public final String serviceName;
	private Context context;
	String url;
	HttpService httpClient = null;


	public MyAccountRequest(Context context,BizInfo entity , HttpService.DataListener observer) {
		this.context = context;
		this.serviceName = BjApplication.session.baseUrl + "MyAccountService";
		this.entity = entity;
		this.observer = observer;

	}

	//数据解析
	private void parseResponse(InputStream stream) throws IOException,JSONException {
		String content = HttpService.readStream(stream);
		// The response body is logged only when httpClient has been set on this object.
		if( httpClient != null ){
			FileLogger.info("MyAccountService", "the content is : ");
			FileLogger.info("HttpService", "MyAccountService---------" + content);
		}
		JSONObject json = new JSONObject(content);
		// result为0，获取数据成功
		entity.status = json.getInt("result");
		entity.transId = json.getString("transactionid");
		if (0 == entity.status) {
			// 保留一位小数
			DecimalFormat decimalFormat=new DecimalFormat();
			decimalFormat.applyPattern("0.0");
			entity.price = decimalFormat.format((float)json.optDouble("remain", 0.0));//本月账单
			entity.code = decimalFormat.format((float)json.optDouble("consume", 0.0));//当前消费

			entity.amount =decimalFormat.format((float)json.optDouble("balance", 0.0));//当前余额
			entity.unit = decimalFormat.format((float)json.optDouble("tips", 0.0));//小钱包余额
			entity.level = json.optInt("index");
			// Items are cleared first, so each success replaces the list rather than appending to
			// it. The list array is required, and a missing key throws.
			entity.items.clear();
			JSONArray array = json.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				AccountItem item = new AccountItem();
				JSONObject temp = array.optJSONObject(i);
				item.label = temp.optString("name");
				item.subName=temp.optString("subname");
				item.value = temp.optString("value");
				item.title = temp.optString("title");
				entity.items.add(item);
			}

			// link is reset on each success so that an order link from an earlier response does
			// not survive when this one has none.
			if (entity.link != null) {
				entity.link = null;
			}
			// An empty "orderinfo" object leaves link null; the promotion is the same order link.
			if (json.has("orderinfo")&& json.optJSONObject("orderinfo").length() != 0) {
				entity.link = entity.new Detail();
				JSONObject temp = json.optJSONObject("orderinfo");
				entity.link.title = temp.optString("title");
				entity.link.imageUrl = temp.optString("picurl");
				entity.link.url = temp.optString("url");
			}
			entity.promotion = entity.link;
			observer.loadDataFinish();
		} else {
			String errorMsg = json.optString("errmsg");
			observer.loadDataError(10001, errorMsg);
		}
	}

	//请求--个人账户
	public void request() {

		// A null entity is replaced by a new BizInfo held only by this request.
		if (null == entity) {
			entity = new BizInfo();
		}
		// The label records the request start time as fourteen digits in yyyyMMddHHmmss form.
		String label = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		entity.label = label;
		url = HttpService.buildSignedUrl( "/app/account", null);
		MyAccountRequestRunnable runnable =new MyAccountRequestRunnable(this);
		new Thread(runnable).start();

	}
	//请求--个人账户--错误
	@Override
	public void onError(int statusCode, String error){
		// The listener is used here and in parseResponse without a null check, so an observer must
		// be supplied.
		observer.loadDataError(statusCode, error);
	}
	//请求--个人账户--数据解析
	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			observer.loadDataError(10002, "Error parsing xml.");
		}
		// The stream is closed whether or not parsing threw; a failing close is ignored.
		try {
			stream.close();
		} catch (IOException e) {
		}
	}
}
