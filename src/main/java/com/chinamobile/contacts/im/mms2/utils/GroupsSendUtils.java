/*
 * Supports group sending over HTTP through one shared instance that holds the application context
 * and a single listener. GroupsSendTask posts a payload on a background thread. It notifies the
 * listener before the request with a progress message chosen by the action code, and afterwards
 * with the raw response. Static helpers read one key out of a JSON response and show a one-button
 * result dialog that closes the calling activity.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.utils.NetworkUtilities;
import com.chinamobile.contacts.im.view.BaseDialog;
import com.chinamobile.contacts.im.view.HintsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsSendUtils {
	private static final String TAG = GroupsSendUtils.class.getSimpleName();
	public Context mContext;
	/**
	 * Action codes; GROUPS_COUNT and GROUPS_SEND select the progress message in
	 * GroupsSendTask.onPreExecute.
	 */
	public static final int GROUPS_COUNT=0;
	public  static final int GROUPS_SEND=1;
	public static final int GROUPS_NETWORLD_ERROR=2;
	private  static GroupsSendUtils mGroupsUtils;
	
	private GroupsSendUtils(Context context) {
		this.mContext = context;
	}
	
	
	/**
	 * Stores the application context so the singleton does not keep an Activity alive; later
	 * callers' contexts are ignored once the instance exists.
	 */
	public static GroupsSendUtils getInstance(Context context) {
		if (null == mGroupsUtils) {
			mGroupsUtils = new GroupsSendUtils(context.getApplicationContext());
		}
		
		return mGroupsUtils;
	}
	
	/**
	 * Loops until nextInt(2) yields a nonzero value, so the result is 1.
	 */
	public static int getRandomId() {
		Random ra = new Random();
		int n = 0;
		do {
			n = ra.nextInt(2);
		} while (n == 0);
		return n;
	}
	
	/**
	 * Returns null for null input, for a missing or JSON-null key, and for malformed JSON, which
	 * is logged. A non-string value comes back in its string form through getString.
	 */
	public static String parseJsonData(String jsonData, String key) {
		String state = null;
		if (null == jsonData) {
			return null;
		}
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonData);
			if (!jsonObject.isNull(key)) {
				state = jsonObject.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return state;
	}
	
	
	public void setGroupsHttpListener(GroupsSendListener listener) {
		this.listener = listener;
	}
	
	public interface GroupsSendListener {
		public void doGroupsException(int action);
		public void doGroupsResponse(String response);
		public void doGroupsRequest(String response);
	}
	
	
	
	/**
	 * Sends requestParameters as the UTF-8 form field "jsonStr" with 60-second connect and read
	 * timeouts. It returns the body on HTTP 200 and "error" for any other status, while network
	 * exceptions propagate to the caller.
	 */
	private String postData(String url, String requestParameters) throws Exception {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("jsonStr", requestParameters));
		HttpEntity entity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
		post.setEntity(entity);
		String result = "error";
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		HttpResponse response = client.execute(post);
		
		if(response.getStatusLine().getStatusCode() == 200){
			result = EntityUtils.toString(response.getEntity());
		}
		return result;
	}
	
	public void onLoadData(int action) {
		
		
	}
	public void onLoadData(int action, List<String> phoneNum, String msg) {
		
	}
	
	/**
	 * One request per instance: action only picks the progress text, and url and data go unchanged
	 * to NetworkUtilities.doPost.
	 */
	class GroupsSendTask extends AsyncTask<Void, Void, String> {
		private int action;
		private String data;
		private String url;
		
		public GroupsSendTask(int action, String url, String data) {
			this.action = action;
			this.url = url;
			this.data = data;
		}
		
		/**
		 * Any exception is logged and turned into a null result, which onPostExecute still passes
		 * to the listener.
		 */
		protected String doInBackground(Void... params) {
			String result = null;
			
			try {
				result = NetworkUtilities.doPost(mContext, url, data);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		   	return result;
		}
		
		/**
		 * Runs on the UI thread after doInBackground and hands the listener the raw response
		 * string or null.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (null != listener) {
				listener.doGroupsResponse(result);
			}
			
			LogUtils.d(TAG, "load finish result:" + result);
		}
		
		/**
		 * An action other than COUNT or SEND leaves the message null, and that null is what the
		 * listener receives.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			
			CharSequence message = null;
			if (action == GROUPS_COUNT) {
				message = "正在查询数据...";
			} else if (action == GROUPS_SEND) {
				message = "正在发送...";
			}
			
			if (null != listener) {
				listener.doGroupsRequest((String) message);
			}
		   
		}
	}
	/**
	 * One listener shared by every task of this singleton, set by setGroupsHttpListener; both
	 * callbacks check it for null.
	 */
	private GroupsSendUtils.GroupsSendListener listener;
	public static final String GROUPS_LOAD_ERROR="0";
	public static final String GROUPS_LOAD_SUCCESS="1";
	
	public static void showGroupsResultDialog(final Activity activity, String title, String content,
			boolean refresh) {
		showGroupsResultDialog(activity, title, content, refresh, null);
	}
	
		/**
		 * Shows a single-button hint dialog whose sure button finishes the given activity.
		 */
		public static void showGroupsResultDialog(final Activity activity, String title, String content,
				boolean refresh, final BaseDialog.ButtonListener bl) {			
			final HintsDialog dialog = new HintsDialog(activity, title, content);
			dialog.setStyle(HintsDialog.STYLE_SINGLE_BUTTON);
			dialog.setButton(new BaseDialog.ButtonListener() {
				@Override
				public void OnPositiveButtonClickListener(String msg) {
					activity.finish();
				}
			}, R.string.sure);
			dialog.show();
			
		}
}
