/*
 * Static helpers for the app's network access: connectivity checks (active network, Wi-Fi state,
 * preferred APN, cmwap detection), HTTP GET, POST and byte downloads over HttpURLConnection, a
 * JSON POST through Apache HttpClient, and small JSON and version parsers. doGet, doPost and
 * doInBackground open their connection through getURLConnection, stream the response through copy
 * into an in-memory buffer, and disconnect in a finally block. Errors are caught and turned into
 * return values, such as null or marker strings, rather than thrown. No mutable state is kept
 * between calls.
 */
package com.chinamobile.contacts.im.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every helper is called on the class itself.
 */
public final class NetworkUtilities {
	private static final String BASE_URL = "http://203.0.113.35";
	private static final String AUTH_URI = BASE_URL + "/auth.php";

	/**
	 * Format template for String.format with five %s slots filled in order: authType, from,
	 * username, password, version.
	 */
	private static final String LOGIN_URI = AUTH_URI + "?authType=%s&platfrom=mcontact" + "&from=%s" + "&username=%s"
			+ "&password=%s" + "&version=%s" + "&client_id=4";


	/**
	 * 4096 bytes, the chunk size of copy's read buffer and of every BufferedOutputStream wrapper
	 * here.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	/**
	 * 60000 ms, set as both connect and read timeout by doGet and doPost; doInBackground and
	 * downloadAvatar set no timeout themselves.
	 */
	public static final int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;
	public static final int WEIBOLOGINACTION = 101;
	public static final int SMSLOGINACTION = 102;
	public static final int GETSMSACTION = 103;
	private static final int QUERYTIMEOUT = -1;
	private static final int QUERYTSESSIONERROR = -2;

	/**
	 * connServerForResult returns these in place of a response body, so callers can compare
	 * against them to detect failure.
	 */
	public static final String CLIENT_PROTOCOL_EXCEPTION = "client procotol exception";
	public static final String NETWORK_IO_EXCEPTION = "network io exception";

	public static final String QUERYACTION = "queryContactCount";

	public static void pLog(String msg) {

		LogUtils.w("long", "Network Debug##" + msg);

	}


	/**
	 * Reads until end of stream, writing only the bytes each read returned; neither stream is
	 * flushed or closed here, so callers must flush a buffered output before using its target.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	
	private static final String PREFER_APN_URI = "content://telephony/carriers/preferapn";
	
	/**
	 * Returns the apn column of the first preferred-APN row, or an empty string when the cursor is
	 * null, has no rows, or reading the column fails.
	 */
	public static String getCurrentDataConn(Context context) {

		String apn = "";
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Uri.parse(PREFER_APN_URI), new String[] { "apn" }, null, null, null);
		if (cursor != null && cursor.moveToNext()) {
			try {
				apn = cursor.getString(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return apn;
	}
	
	/**
	 * True only when an active network exists, is not Wi-Fi, and its type name or extra info
	 * contains cmwap in any case; null names become empty strings so the checks cannot throw.
	 */
	public static boolean isCmwap(Context context) {
		boolean re = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		String type = "";
		String extra = "";
		if (networkInfo != null && (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
			String typeName = networkInfo.getTypeName();
			String extraInfo = networkInfo.getExtraInfo();
			type = typeName != null ? typeName : "";
			extra = extraInfo != null ? extraInfo : "";

			if (type.toLowerCase().contains("cmwap")) {
				re = true;
			}

			if (extra.toLowerCase().contains("cmwap")) {
				re = true;
			}

		} else {
			re = false;
		}

		return re;
	}
	
	public static boolean isWifiEnabled(Context context) {

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Both the flag and the state must agree, so a radio still switching on reports false.
		if (wm.isWifiEnabled() && wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			return true;
		}

		return false;

	}
	
	/**
	 * No active network gives false; otherwise the network's own availability decides.
	 */
	public static boolean isNetWorkEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}

		return info.isAvailable();
	}
	
	/**
	 * Opens but does not connect; a malformed URL or open failure is printed and null returned.
	 * The context is not read.
	 */
	public static URLConnection getURLConnection(Context context, String url) {

		URLConnection urlConn = null;

		try {
			URL myUrl = new URL(url);
			urlConn = myUrl.openConnection();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlConn;

	}
	
	/**
	 * params[0] is the URL and params[1], if given, the body written as-is; further entries are
	 * ignored. An empty params array throws before the try. The response is decoded with the
	 * platform default charset.
	 */
	public static String doPost(final Context context, final String... params) {

		HttpURLConnection urlConn = null;
		String result = null;
		// url为空返回null
		if (TextUtils.isEmpty(params[0])) {
			return result;
		}

		String urlStr = params[0];
		OutputStreamWriter out;
		try {

			// A null connection makes the next call throw NullPointerException, which the outer
			// catch turns into a null result.
			urlConn = (HttpURLConnection) getURLConnection(context, urlStr);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			urlConn.setRequestProperty("Charset", "GB2312");
			urlConn.setRequestProperty("content-type", "text/html");
			urlConn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
			urlConn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
			// setDoOutput and the other options must precede connect, since they cannot be changed
			// on a connected HttpURLConnection.
			urlConn.connect();

			InputStream is = null;
			OutputStream os = null;
			try {

				// The writer is closed before reading the response so the whole body has been
				// sent.
				if (params.length > 1) {
					out = new OutputStreamWriter(urlConn.getOutputStream());
					out.write(params[1]);
					out.close();

				}

				is = urlConn.getInputStream();
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				os = new BufferedOutputStream(bos, IO_BUFFER_SIZE);

				copy(is, os);
				// Flushing moves the final partial chunk into bos; without it up to 4095 trailing
				// bytes could be missing from the result.
				os.flush();
				bos.toByteArray();

				result = new String(bos.toByteArray());

			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
		} catch (final Exception e) {
			// Any failure, including an error status that makes getInputStream throw, gives null.
			e.printStackTrace();
			return null;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;
	}

	/**
	 * Same flow as doPost without a body or custom headers; only params[0] is read.
	 */
	public static String doGet(final Context context, final String... params) {

		HttpURLConnection urlConn = null;
		String result = null;
		// url为空返回null
		if (TextUtils.isEmpty(params[0])) {
			return result;
		}

		String url = params[0];

		try {

			urlConn = (HttpURLConnection) getURLConnection(context, url);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(false);
			urlConn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
			urlConn.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
			urlConn.connect();

			InputStream is = null;
			OutputStream os = null;
			try {
				is = urlConn.getInputStream();
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				os = new BufferedOutputStream(bos, IO_BUFFER_SIZE);

				copy(is, os);
				os.flush();
				bos.toByteArray();

				result = new String(bos.toByteArray());

			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;
	}

	public static byte[] doInBackground(final Context context, final String... params) {

		HttpURLConnection urlConn = null;
		byte[] result = null;

		if (TextUtils.isEmpty(params[0])) {
			return result;
		}

		String url = params[0];

		try {

			urlConn = (HttpURLConnection) getURLConnection(context, url);

			// A null connection skips the request and returns null; exceptions are printed and the
			// result left as it was.
			if (urlConn != null) {

				urlConn.connect();

				InputStream is = null;

				OutputStream os = null;
				try {
					is = urlConn.getInputStream();

					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					os = new BufferedOutputStream(bos, IO_BUFFER_SIZE);

					copy(is, os);
					os.flush();
					bos.toByteArray();
					result = bos.toByteArray();

				} finally {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;

	}

	// 下载头像并重新压缩为JPEG
	public static byte[] downloadAvatar(final Context context, final String url) {

		// Decodes the whole response into a Bitmap and re-encodes it as JPEG at quality 95. The
		// output buffer starts at width × height × 4 bytes, e.g. 96 × 96 gives 36864.
		HttpURLConnection urlConn = null;
		byte[] result = null;

		if (TextUtils.isEmpty(url)) {
			return result;
		}

		try {

			urlConn = (HttpURLConnection) getURLConnection(context, url);
			urlConn.connect();

			if (urlConn != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// decodeStream returns null for undecodable data; getWidth then throws and the
				// catch leaves the result null.
				Bitmap bitmap = BitmapFactory.decodeStream(urlConn.getInputStream(), null, options);
				final ByteArrayOutputStream bos = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
				bos.flush();
				bos.close();
				// The pixels are no longer needed once compressed into bos, so the bitmap is
				// released before returning the bytes.
				bitmap.recycle();
				result = bos.toByteArray();
			}

		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;

	}

	/**
	 * POSTs jsonObj.toString() as a UTF-8 body with 15 s connect and socket timeouts. Returns the
	 * body on status 200, an empty string on any other status, or one of the two marker constants
	 * on failure.
	 */
	public static String connServerForResult(Context context, String url, Object jsonObj) {

		pLog("connServerForResult start");
		HttpPost httpPost;
		HttpClient client;
		HttpResponse response;

		httpPost = new HttpPost(url);

		String result = "";

		try {
			client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);

			httpPost.setEntity(new StringEntity(jsonObj.toString(), "UTF-8"));

			pLog("URL==" + url + ", jsonObj==" + jsonObj.toString());
			response = client.execute(httpPost);
			pLog("http execute status==" + response.getStatusLine().getStatusCode());

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				pLog(result);

			}

		} catch (ClientProtocolException e) {
			pLog("protocol error");
			e.printStackTrace();
			result = CLIENT_PROTOCOL_EXCEPTION;

		} catch (IOException e) {
			pLog("IO error");
			e.printStackTrace();
			result = NETWORK_IO_EXCEPTION;
		} catch (Exception e) {
			e.printStackTrace();
			result = NETWORK_IO_EXCEPTION;

		}

		return result;
	}

	/**
	 * Returns result.session, but error.message overrides it when both objects exist; if neither
	 * exists the result is empty, and invalid JSON or a missing inner key gives null.
	 */
	public static String parseJson(String json) {

		String result = "";
		try {
			JSONObject root = new JSONObject(json);
			JSONObject resultObject = root.optJSONObject("result");

			if (resultObject != null) {

				result = resultObject.getString("session");
				pLog("session received");

			}

			JSONObject errorObject = root.optJSONObject("error");

			if (errorObject != null) {

				result = errorObject.getString("message");
				pLog(result);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
	
	/**
	 * Stores each value as a string; values under upgrade or user_item are also parsed recursively
	 * and their keys merged into the same map, where a later put of a key wins. Example:
	 * {"a":1,"upgrade":{"v":"2"}} gives a="1", upgrade="{\"v\":\"2\"}", v="2". On a parse error
	 * the map built so far is returned.
	 */
	public static HashMap getMap4Json(String jsonStr) {
		HashMap map = new HashMap();
		String key = null;
		Object value = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			Iterator it = jsonObj.keys();
			while (it.hasNext()) {
				key = (String) it.next();
				value = jsonObj.get(key);
				map.put(key, value.toString());
				if (!TextUtils.isEmpty(key) && (key.equals("upgrade") || key.equals("user_item"))) {
					map.putAll(getMap4Json(value.toString()));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * -32032 and -32034 map to QUERYTSESSIONERROR; any other string is parsed as an int, e.g. "-1"
	 * gives -1, and a non-numeric string throws NumberFormatException.
	 */
	private static int dealErrorCode(String errno) {
		if (errno.equals("-32032") || errno.equals("-32034")) {

			return QUERYTSESSIONERROR;

		}

		if (errno.equals("-32032")) {

			return QUERYTIMEOUT;
		}

		return Integer.valueOf(errno);
	}
	
	/**
	 * Returns the installed versionName, or 0.0.0 if the package lookup fails.
	 */
	public static String getVersion(Context context) {
		String version = "0.0.0";
		PackageManager pm = context.getPackageManager();
		PackageInfo packageinfo = null;
		try {
			packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageinfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	
	/**
	 * Only the exact string 1 is true; null, empty, "true" or "01" give false.
	 */
	public static boolean convertStringToBoolean(String values) {

		if (TextUtils.isEmpty(values)) {
			return false;
		}

		return values.equals("1");
	}

}
