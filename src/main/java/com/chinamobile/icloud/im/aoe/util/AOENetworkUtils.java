/*
 * Blocking HTTP helpers that take the URL from params[0] and open it through HttpUtils, with
 * 60-second connect and read timeouts. They read the whole response into memory with copy and
 * return it decoded with the platform default charset. An empty URL or any exception, including an
 * error status that makes getInputStream throw, gives null.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

public final class AOENetworkUtils {
	private static final int IO_BUFFER_SIZE = 4096;
	public static final int WEIBOLOGINACTION = 101;
	public static final int SMSLOGINACTION = 102;
	public static final int GETSMSACTION = 103;
	/**
	 * Used for both the connect timeout and the read timeout, so one request can wait up to about
	 * two minutes in total.
	 */
	public static final int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;
	
	/**
	 * Copies until end of stream and closes neither stream; each caller closes them in its finally
	 * block.
	 */
	public static void copy(InputStream in, OutputStream out)
			throws IOException {

		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	public static String doGet(Context context, String... params) {
		String responseData = null;
		// At least one argument must be passed, or params[0] throws before this check.
		if (TextUtils.isEmpty(params[0]))
			return null;

		HttpURLConnection urlConnection = null;

		try {
			urlConnection = (HttpURLConnection) HttpUtils.getURLConnection(context, params[0]);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(false);
		    urlConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
		    urlConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
			urlConnection.connect();
			InputStream is = null;
			OutputStream os = null;
			try {
				is = urlConnection.getInputStream();
				ByteArrayOutputStream byteArryOutPutstream = new ByteArrayOutputStream();
				os = new BufferedOutputStream(byteArryOutPutstream,
						IO_BUFFER_SIZE);
				copy(is, os);
				// The buffered stream holds up to 4096 bytes, and without this flush the tail of
				// the response would never reach the byte array.
				os.flush();
				byte[] jsonStr = byteArryOutPutstream.toByteArray();
				responseData = new String(byteArryOutPutstream.toByteArray());
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;

		} finally {
			// Disconnect runs on success and failure alike.
			if (urlConnection != null)
				urlConnection.disconnect();

		}

		return responseData;
	}

	public static String doPost(Context context, String... params){
		String responseData = null;
		if (TextUtils.isEmpty(params[0]))
			return null;

		HttpURLConnection urlConnection = null;

		try {
			urlConnection = (HttpURLConnection) HttpUtils.getURLConnection(context, params[0]);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
		    urlConnection.setRequestMethod("POST");
		    urlConnection.setRequestProperty("Connection", "Keep-Alive");     
		    // These headers go out as given; the body below is encoded with the platform default
		    // charset.
		    urlConnection.setRequestProperty("Charset", "GB2312");     
		    urlConnection.setRequestProperty("content-type", "text/html");     
			urlConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
		    urlConnection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
			urlConnection.connect();
			InputStream is = null;
			OutputStream os = null;
			try {
				// The body in params[1] is optional; closing the writer ends the request body
				// before the response is read.
				if(params.length>1){
				    OutputStreamWriter  wr = new OutputStreamWriter(urlConnection.getOutputStream()); 
				    wr.write(params[1]);
				    wr.close();
				}
				is = urlConnection.getInputStream();
				ByteArrayOutputStream byteArryOutPutstream = new ByteArrayOutputStream();
				os = new BufferedOutputStream(byteArryOutPutstream,
						IO_BUFFER_SIZE);
				copy(is, os);
				os.flush();
				byte[] jsonStr = byteArryOutPutstream.toByteArray();
				responseData = new String(byteArryOutPutstream.toByteArray());
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;

		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();

		}

		return responseData;
	}
}
