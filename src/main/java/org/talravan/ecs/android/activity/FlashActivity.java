/*
 * Runs the launch screen: builds a terminal identifier, decrypts the caller's phone number, and
 * then logs in while animating a row of loading dots. onCreate fills the static android_version
 * and terminalId and sets ConfigUtils.userPhoneNo. initUI starts the showLoading thread and sends
 * the login request. The thread posts a refresh to the handler every 500 ms until isLoading is
 * cleared. A successful login response stores the session id and posts GO_TO_CHAT, which stops the
 * dots and opens ChatActivity with the FAQ and marketing lists. A failed response shows a dialog
 * that closes the screen.
 */
package org.talravan.ecs.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.UUID;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.data.provider.LoginDataProvider;
import org.talravan.ecs.android.utils.Base64;
import org.talravan.ecs.android.utils.ConfigUtils;
import org.talravan.ecs.android.utils.Des3;
import org.talravan.ecs.android.utils.EmoticonUtils;
import org.talravan.ecs.android.utils.PhoneUtils;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.AppStartResponse;
import org.talravan.ecs.android.ws.dto.Faq;
import org.talravan.ecs.android.ws.dto.Marketing;

public class FlashActivity extends AbstractBaseActivity implements
		IDataListener<AppStartResponse> {

	private LinearLayout vLoadingBar;

	private final int REFRESH_LOADING_POINTS = 1;
	private final int GO_TO_CHAT = 2;
	/**
	 * Volatile because the showLoading thread reads it while the main thread clears it in the
	 * handler and in onDestroy.
	 */
	private volatile boolean isLoading = true;
	/**
	 * Index of the dot to highlight next; it wraps to 0 after the last child.
	 */
	private int loadingIdx = 0;

	private LoginDataProvider loginDataProvider;
	private ArrayList<Faq> faqs;
	private ArrayList<Marketing> marketings;

	public static String android_version = "";
	public static String app_version = "0090";
	public static String terminalId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			IECSApplication theIECSApplication = new IECSApplication();
			theIECSApplication.onCreate();
		} catch (Exception e) {
		}

		try {

			// Removes the dots and right-pads to four characters, so "4.4.2" becomes "4420" and
			// "10" becomes "1000"; a result longer than four characters is kept whole.
			android_version = Build.VERSION.RELEASE;
			android_version = android_version.replaceAll("\\.", "");
			if (android_version.length() == 0) {
				android_version = "0000";
			} else if (android_version.length() == 1) {
				android_version = android_version + "000";
			} else if (android_version.length() == 2) {
				android_version = android_version + "00";
			} else if (android_version.length() == 3) {
				android_version = android_version + "0";
			}
			Log.d("android_version:", android_version);

			TelephonyManager tm = (TelephonyManager) this.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Both halves come from the device id's hashCode; the int is sign-extended, so a
			// negative hash fills the high 32 bits of the low half with ones. A null device id or
			// any other exception drops to the fixed fallback below.
			UUID deviceUuid = new UUID(tm.getDeviceId().hashCode(),
					((long) tm.getDeviceId().hashCode() << 32)
							| tm.getDeviceId().hashCode());

			String uniqueId = deviceUuid.toString();

			// A UUID string has 36 characters, so the last 23 are "-xxxx-xxxx-xxxxxxxxxxxx"; with
			// a four-digit version the id is 1+4+4+23 = 32 characters once the dashes become "p".
			uniqueId = uniqueId.substring(uniqueId.length() - 23, uniqueId
					.length());
			terminalId = "1" + android_version + app_version + uniqueId;
			terminalId = terminalId.replaceAll("-", "p");

		} catch (Exception e) {
			terminalId = "116" + app_version + "rueyewiu65eeooi66773we14e";
		}

		Log.d("TelephonyManager.getDeviceId()=====:", terminalId);

		String enString = "";
		try {

			// The extra is expected as Base64 text of a 3DES ECB ciphertext, keyed with the UTF-8
			// bytes of ConfigUtils.userKey.
			enString = getIntent().getStringExtra("userPhoneNo");

			Log.e("ecs_lib", "解密前的数据:" + enString);

			byte[] decodeByte = Base64.decode(enString, 0);
			byte deByte_ECB[] = null;

			deByte_ECB = Des3.des3DecodeECB(ConfigUtils.userKey
					.getBytes("UTF-8"), decodeByte);

			ConfigUtils.userPhoneNo = new String(deByte_ECB, "UTF-8");

			Log.e("ecs_lib", "解密后的数据(登录手机号):" + ConfigUtils.userPhoneNo);

		} catch (Exception e) {
            // Any failure, including bad Base64 or a failed decrypt, lands here; an undecodable
            // value whose trimmed length is 11 is kept untrimmed as a plain number, and anything
            // else, including null, clears it.
            if(enString!=null&&enString.trim().length()==11){
                ConfigUtils.userPhoneNo =  enString;
            }else {
                ConfigUtils.userPhoneNo = "";
            }

		}

		Log.e("PhoneUtils.getMobileNum(this)","本手机号:"+PhoneUtils.getMobileNum(this));
		Log.e("ConfigUtils.userPhoneNo","手机号:"+ConfigUtils.userPhoneNo);

		// The layout is set before the base onCreate runs; the findViewById calls in initUI need
		// this layout.
		setContentView(R.layout.ecs_lib_layout_flash);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Built during construction on the main thread, so messages from the showLoading thread are
	 * handled on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == REFRESH_LOADING_POINTS) {

				// Selects only the child at loadingIdx; with three dots the highlight runs 0, 1,
				// 2, 0, and so on.
				for (int i = 0; i < vLoadingBar.getChildCount(); i++) {
					if (i == loadingIdx) {
						vLoadingBar.getChildAt(i).setSelected(true);
					} else {
						vLoadingBar.getChildAt(i).setSelected(false);
					}
				}
				loadingIdx++;
				if (loadingIdx >= vLoadingBar.getChildCount()) {
					loadingIdx = 0;
				}
			} else if (msg.what == GO_TO_CHAT) {
				// Clearing the flag ends the showLoading loop within one 500 ms sleep.
				isLoading = false;
				finish();

				Intent intent = new Intent(FlashActivity.this,
						ChatActivity.class);
				intent.putExtra("faqs", faqs);
				intent.putExtra("marketings", marketings);
				startActivity(intent);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * A Thread can be started only once; a second start throws IllegalThreadStateException.
	 */
	private Thread showLoading = new Thread() {
		@Override
		public void run() {
			Looper.prepare();

			while (isLoading) {
				handler.sendEmptyMessage(REFRESH_LOADING_POINTS);
				SystemClock.sleep(500);
			}
		}
	};

	@Override
	protected void onDestroy() {
		isLoading = false;
		// Drops queued refresh and GO_TO_CHAT messages, so none of them runs against a destroyed
		// screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initUI() {
		try {
			vLoadingBar = (LinearLayout) findViewById(R.id.loading_bar);
			showLoading.start();
			EmoticonUtils.getInstance(this);

			loginDataProvider = new LoginDataProvider(this);
			// The response arrives in onDataResponse; an exception here is only logged, and the
			// dot animation keeps running.
			loginDataProvider.login(this);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onDataResponse(String dataKey, int result,
			AppStartResponse data) {
		if (DataProvider.RESULT_CODE_SUCCESS == result) {
			IECSApplication.getInstance().setSessionId(data.getSessionId());
			faqs = data.getFaqList();
			marketings = data.getMarketingList();
			handler.sendEmptyMessage(GO_TO_CHAT);
		} else {
			// On failure the response may be null, so a null message falls back to the default
			// text in showLoginFailedDialog.
			showLoginFailedDialog((data != null) ? data.getErrMsg() : null);
		}
	}

	private void showLoginFailedDialog(String tips) {
		try {
			if (Utils.isEmpty(tips)) {
				tips = "未知错误";
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.ecs_lib_alert_dialog_title)
					.setMessage("登录失败，" + tips)
					.setPositiveButton(R.string.ecs_lib_alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									FlashActivity.this.finish();
								}
							}).show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			showToast("登录失败，" + tips + ",应用将退出。");
			finish();
		}
	}
}
