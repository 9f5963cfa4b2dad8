/*
 * Requests a login from the server's initLogin endpoint using the device imsi, then parses the
 * JSON reply into the shared LoginEntity. requestLogin builds the URL and runs an InitLoginTask on
 * a new thread, passing this object as its ResponseListener. onData fills the entity and then
 * tells the DataListener the load finished, while onError passes failures straight through. On
 * success, the decrypted number and password are saved, encoded, in user preferences.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.HttpService.ResponseListener;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.TripleDesUtil;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.crypto.DesCodec;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 指定服务请求登录业务处理
public class LoginService implements ResponseListener {

	private String url;

	public Context context;
	HttpService httpService;
	private DataListener listener;
	private LoginEntity loginEntity;
	private String imsi;

	public LoginService(Context context, LoginEntity enity, DataListener listener, String imsi) {
		this.context = context;
		this.listener = listener;
		this.loginEntity = enity;
		this.url = "/app/initLogin";
		this.imsi = imsi;
	}

	/**
	 * A result of 0 fills the entity; any other value sets remark from errmsg and falls back to
	 * the application default when remark is empty.
	 */
	private void parseLoginResponse(LoginEntity enity, InputStream inStream)
			throws IOException, JSONException {
		String content = HttpService.readStream(inStream);
		FileLogger.info("initLogin", "the content is : ");
		FileLogger.info("HttpService", "initLogin---------" + content);
		JSONObject jsonObject = new JSONObject(content);
		// A missing result key throws JSONException, which onData reports as error -1.
		enity.result = jsonObject.getInt("result");
		if (enity.result == 0) {
			enity.info = jsonObject.optString("token");
			enity.uinfo = jsonObject.optString("uinfo");
			FileLogger.info("LoginOneRegService", "enity.uinfo==" + enity.uinfo);
			enity.brand = jsonObject.optString("brand");
			enity.flowAnaly = jsonObject.optString("flowanaly");
			enity.brandName = jsonObject.optString("brandname");
			enity.card = jsonObject.optString("card");
			enity.inviteCode = jsonObject.optString("invitecode");
			enity.popUrl = jsonObject.optString("popurl");
			enity.isVip = jsonObject.optInt("isvip");
			enity.secrecy = jsonObject.optInt("secrecy");
			enity.is4gCard = jsonObject.optInt("is4gcard");
			
			// URL decoding turns each '+' into a space, so the loop turns every space back into
			// '+' before decryption; for example, "a+b" decodes to "a b" and is restored to "a+b".
			String uinfoStr = URLDecoder.decode(enity.uinfo, "UTF-8");
			String str = "";
			// 将空格改回+
			for (int i = 0; i < uinfoStr.length(); i++) {
				String string = uinfoStr.substring(i, i + 1);
				if (string.equals(" ")) {
					string = "+";
				}
				str = str + string;
			}
			uinfoStr = str;
			FileLogger.info("LoginOneRegService", "转换后  uinfoStr=="+uinfoStr);
			String uinfoDecode = TripleDesUtil.decryptStripPrefix(uinfoStr, null);
			FileLogger.info("LoginOneRegService", "一键注册登陆成功后     解密后的字符串=");
			// The number is the first 11 characters and the password runs from index 15 to the
			// end, so characters 11 to 14 are dropped; text shorter than 15 characters throws
			// here.
			final String m = uinfoDecode.substring(0, 11);
			final String p = uinfoDecode.substring(15);
			enity.misdn = m;
			enity.pwd = p;
			FileLogger.info("LoginOneRegService", "一键注册登陆成功后     解密后的 misdn="+m);

			// 存储登录号码
			UserPrefs.putInt(context, "lastloginmodel", 1);// lastloginmodel
			UserPrefs.putString(context, "shoufill", DesCodec.encode(m));
			UserPrefs.putString(context, "reginfo",DesCodec.encode(p));
			// The same encoded password is written under two keys.
			UserPrefs.putString(context, "ppssys", DesCodec.encode(p));
			enity.loginState = 1;
		} else {
			// 失败
			if (jsonObject.has("errmsg")) {
				enity.remark = jsonObject.optString("errmsg");
			}
			if (enity.remark.equals("")) {
				enity.remark = BjApplication.defaultErrMsg;
			}
		}
	}

	/**
	 * Each call starts its own thread, so repeated calls send repeated requests.
	 */
	private void startRequest(String url) {
		new Thread(new InitLoginTask(this, url)).start();
	}

	public void requestLogin() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("imsi", imsi);
		params.put("summary", "");
		String serviceUrl = HttpService.buildUrl(url, params);
		startRequest(serviceUrl);
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			listener.loadDataError(code, msg);
		}
	}

	@Override
	public void onData(InputStream inStream) {
		try {
			// Any parse, decode or decryption exception skips loadDataFinish and is reported as
			// code -1.
			parseLoginResponse(loginEntity, inStream);
			inStream.close();
			if (listener != null) {
				 listener.loadDataFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.loadDataError(-1, "data paraser xml error!");
			}
		}
	}

	public void cancel() {
		// The abort happens only once httpService has been set; until then, cancel does nothing.
		if (httpService != null) {
			httpService.abort();
		}
	}

}
