/*
 * Logs in with website password credentials through /app/websitepwdLogin and fills the caller's
 * LoginEntity. request sends the uinfo string with an empty summary as a signed GET on a worker
 * thread. The response reaches onData, which parses it, closes the stream and calls loadDataFinish
 * whatever the result code, so the listener reads loginEntity.result to tell success from failure.
 * On success the login model preference is set to 2 and reginfo is emptied. cancel aborts through
 * httpClient when that field is set.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网厅登陆
 */
public class WebsitePwdLoginRequest implements HttpService.ResponseListener {
	//设置服务路径和uri

	private final String serviceName = "websitepwdLogin";
	private String path=null;
	private String userInfo=null;
	public Context context = null;

//	用户所登陆的返回实体
	private HttpService.DataListener observer = null;
	private LoginEntity loginEntity = null;
	private String screenSize;
    HttpService httpClient =null;
	//构造方法;用户登陆和页面返回实体。
	public WebsitePwdLoginRequest(Context context,LoginEntity loginEntity,HttpService.DataListener mObsvr,String userInfo) {
		this.context = context;
		FileLogger.info("serviceLoginResponse    LoginService", "Obsver==" + mObsvr);
		this.observer = mObsvr;
		this.loginEntity = loginEntity;

		this.path="/app/websitepwdLogin";
		this.userInfo=userInfo;
		// Screens up to 480 wide get 800x480 and anything wider gets 1280x720; for example, a
		// width of 720 gives 1280x720.
		if (ScreenDimens.getScreenWidth(context) <= 480) {
			this.screenSize = "800x480";
		} else {
			this.screenSize = "1280x720";
		}
	}



	/**
	 * 获得的数据
	 * */
	private void parseResponse(LoginEntity enity, InputStream stream) throws IOException, JSONException {
		String content = HttpService.readStream(stream);
		FileLogger.info("websitepwdLogin", "the content is : ");
		// Only the tag is logged here, not the response body.
		FileLogger.info("HttpService", "websitepwdLogin---------");
		JSONObject object = new JSONObject(content);
		// The entity is cleared before the result code is written, so fields from an earlier login
		// are not mixed with this response.
		enity.clear();
		enity.result = object.getInt("result");
		if (0 == enity.result) {

			enity.token = object.optString("token");
			enity.brand = object.optString("brand");
			enity.flowAnaly = object.optString("flowanaly");
			enity.brandName = object.optString("brandname");
			enity.card = object.optString("card");
			enity.inviteCode = object.optString("invitecode");
			enity.popUrl = object.optString("popurl");
			enity.isVip = object.optInt("isvip");
			enity.is4gCard = object.optInt("is4gcard");
			enity.transactionId = object.optString("transactionid");
			// The transaction id is also stored application-wide through
			// BjApplication.setWebsiteTransactionId.
			BjApplication.setWebsiteTransactionId(enity.transactionId);
			enity.secrecy = object.optInt("secrecy");
			enity.weakPwdFlag = object.optString("weakpwdflag");
			enity.weakPwdDesc = object.optString("weakpwddesc");

			// The UserPrefs values written here match loginType 2 set on the entity just below.
			UserPrefs.putInt(context, "lastloginmodel", 2);
			UserPrefs.putString(context, "reginfo", "");
			enity.loginType = 2;
		}else {
			// errmsg replaces errorMsg only when the key is present. If errorMsg is still an empty
			// string, the application's default message is used; the equals call needs errorMsg to
			// be non-null after clear.
			if (object.has("errmsg")) {
				enity.errorMsg = object.optString("errmsg");
			}
			if (enity.errorMsg.equals("")) {
				enity.errorMsg = BjApplication.defaultErrMsg;
			}
		}

	}

	/**
	 * 开启线程
	 * */
	private void startThread(String url) {
		new Thread(new WebsitePwdLoginRunnable(this, url)).start();
	}


	/**
	 * 请求
	 * */
	public void request() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("uinfo", userInfo);
		param.put("summary", "");

		String url = HttpService.buildSignedUrl(path, param);
		startThread(url);
	}

	/**
	 * 错误信息
	 * */
	@Override
	public void onError(int statusCode, String error) {
		if (observer != null) {
			observer.loadDataError(statusCode, error);
		}
	}


	/**
	 * 数据解析
	 * */
	@Override
	public void onData(InputStream stream) {
		try {
			parseResponse(loginEntity, stream);
			// If parsing throws, close and loadDataFinish are both skipped and -1 is reported
			// instead.
			stream.close();
			FileLogger.info("serviceLoginResponse", "mObsvr==" + observer);
			if (observer != null) {
				FileLogger.info("serviceLoginResponse", "loadDataFinish");
				observer.loadDataFinish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (observer != null) {
				observer.loadDataError(-1, "data paraser xml error!");
			}
		}
	}
	//取消
	public void cancel(){
		// cancel does nothing unless httpClient has been set on this object.
		if( httpClient !=null ){
			httpClient.abort();
		}
	}

}
