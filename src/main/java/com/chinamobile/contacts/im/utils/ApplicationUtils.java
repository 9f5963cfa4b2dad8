/*
 * Static helpers used across the app: launcher shortcut install and removal, device and SIM
 * identifiers, phone-number and text-encoding checks, round bitmap cropping, unit conversion,
 * dialing, SMS and notifications, and starting activities by name. Shortcut creation first queries
 * the launcher's favorites provider through IfaddShortCut and broadcasts an install only when no
 * matching row exists. Named activity launches go through getIntent, which looks the name up in
 * activityHashMap, so classes must be registered there before startActivity or
 * startActivityForResult can find them. Static state is shared process-wide: the cached OPhone
 * flag and version name, the SOUND flag written by updateConfig, and the activity registry.
 */
package com.chinamobile.contacts.im.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.Main;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless apart from its static fields, so the lazily filled caches below are computed once per
 * process and never reset.
 */
public class ApplicationUtils {

	private static final String TAG = "ApplicationUtils";
	private static final String ANDROID_CLIENT_ID = "4";

	/**
	 * 是否为OPhone机型（缓存）
	 */
	private static Boolean isOPhone = null;
	/**
	 * Values for addShortcut's sourceid; only SMS_SHORTCUT and DIAL_SHORTCUT get their own target,
	 * and every other value, including CAIYUN_SHORTCUT and CONTACTS_SHORTCUT, opens
	 * ContactActivity.
	 */
	public static final String CAIYUN_SHORTCUT = "caiyun_shortcut";
	public static final String CONTACTS_SHORTCUT = "contact_shortcut";
	public static final String SMS_SHORTCUT = "sms_shortcut";
	public static final String DIAL_SHORTCUT = "dial_shortcut";
	/**
	 * 是否开启键盘音
	 */
	public static int SOUND;
	/** Height of the compose screen's background picture; 0 while it has none. */
	public static int bgHeight;

	private static int versionCode = -1;
	/**
	 * Filled lazily by getVersionName and stays null until a lookup succeeds, so a failed lookup
	 * is retried on the next call.
	 */
	private static String versionName;
	/**
	 * 按小写名称登记的Activity类
	 */
	public static HashMap activityHashMap = new HashMap();
	
	/**
	 * Returns true when the launcher's favorites table already holds a row whose title is
	 * shortCurName and whose icon package is this app; shortCurName must not be null because it is
	 * trimmed for the query.
	 */
	public static boolean IfaddShortCut(Context mContext, String shortCurName) {
		boolean isInstallShortcut = false;
		final ContentResolver cr = mContext.getContentResolver();
		String AUTHORITY = null;
		LogUtils.e("IfaddShortCut","getSystemVersion():"+ApplicationUtils.getSystemVersion()+"--------------");
		LogUtils.e("IfaddShortCut","getSystemVersion():"+ApplicationUtils.getSystemVersion()+"-------------- getMobileModel="+getMobileModel());
		// Picks the favorites provider by SDK level and then by device; getMobileManufacturer
		// returns upper-case text, while model checks compare Build.MODEL unchanged. Example: SDK
		// 15, manufacturer containing SAMSUNG and model GT-I9100 ends at the twlauncher URI; SDK
		// 10 with an unmatched maker falls to the launcher2 URI.
		if (ApplicationUtils.getSystemVersion() < 8) {
			AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
		} else if (ApplicationUtils.getSystemVersion() == 14) {
			AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
		} else if (ApplicationUtils.getSystemVersion() == 15 || ApplicationUtils.getSystemVersion() == 16) {
			if (getMobileManufacturer().contains("SAMSUNG")) {
				AUTHORITY = "content://com.sec.android.app.launcher.settings/favorites?notify=true";
				if ("GT-I9100".equals(getMobileModel())) {// 三星I9100
					AUTHORITY = "content://com.sec.android.app.twlauncher.settings/favorites?notify=true";
				}
			} else if (getMobileModel().contains("HTC")) {
				AUTHORITY = "content://com.htc.launcher.settings/favorites?notify=true";
			} else if (getMobileManufacturer().contains("ZTE")) {
				AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
			} else if (getMobileManufacturer().contains("HUAWEI")) {
				AUTHORITY = "content://com.huawei.launcher2.settings/favorites?notify=true";
			} else {
				AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
			}
		} else if (getMobileManufacturer().contains("SAMSUNG")) {
			AUTHORITY = "content://com.sec.android.app.twlauncher.settings/favorites?notify=true";
		} else if (getMobileManufacturer().contains("HTC")) {
			AUTHORITY = "content://com.htc.launcher.settings/favorites?notify=true";
		}  else if (getMobileManufacturer().contains("MOT") && getMobileModel().contains("MT870")) {
			AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
		}else {
			AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		LogUtils.e("应用名称",shortCurName);
		final Uri sc_url = Uri.parse(AUTHORITY);
		// A null cursor, which ContentResolver returns when no provider answers the URI, is
		// treated as "not installed", so the caller then broadcasts the install.
		Cursor c = cr
				.query(sc_url, new String[] { "title", "iconResource" },
						"title=? and iconPackage=?",
						new String[] { shortCurName.trim(),mContext.getPackageName() }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
			LogUtils.e("快捷方式","已创建");
		}else{
			LogUtils.e("快捷方式","未创建");
		}
		if(c != null)
		 closeCursor(c);
		return isInstallShortcut;
	}
    /**
     * 若桌面上尚无该快捷方式，则发送创建快捷方式的广播
     * 
     * @param context
     * @param packageName
     * @param applicationName
     *            快捷方式名称
     * @param iconId
     *            图标
     * @param sourceid
     *            类别
     * @return 已存在时返回false，否则返回true
     */
	public static boolean addShortcut(Context context, String packageName,String applicationName, int iconId, String sourceid) {
		// Because of this check, a true result means an install broadcast was sent, not that the
		// launcher accepted it.
		if (IfaddShortCut(context, applicationName)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		Intent aintent = new Intent(Intent.ACTION_MAIN, null);
		aintent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(aintent, PackageManager.GET_ACTIVITIES);
		String className = null;
		int i = 0;
		// 取得启动类
		for (; i < apps.size(); i++) {
			ResolveInfo ri = apps.get(i);
			if (ri.activityInfo.packageName.equals(packageName)) {
				className = "com.chinamobile.contacts.im.Main";
				break;
			}
		}
		// 未找到该包的启动项时，名称与图标退回默认值
		if (i >= apps.size()) {
			iconId = 0;
			applicationName = "unknown";
		}

		// The "duplicate" extra set to false asks the launcher not to add a second copy with the
		// same name.
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, applicationName);
		// 是否允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 包名与启动类
		ComponentName comp = className == null ? null : new ComponentName(packageName, className);
		Intent intent_shotcut = new Intent();
		// 设置点击快捷方式启动的内容
		if (sourceid.equals(SMS_SHORTCUT)) {
			 ComponentName componentName = new ComponentName(packageName, "com.chinamobile.contacts.im.MmsActivity");
			intent_shotcut.setAction(Intent.ACTION_MAIN).setComponent(componentName).setType(sourceid);
		} else if (sourceid.equals(DIAL_SHORTCUT)) {
			 ComponentName componentName = new ComponentName(packageName, "com.chinamobile.contacts.im.DialActivity");
			intent_shotcut.setAction(Intent.ACTION_MAIN).setComponent(componentName).setType(sourceid);
		} else {
			 ComponentName componentName = new ComponentName(packageName, "com.chinamobile.contacts.im.ContactActivity");
			intent_shotcut.setAction(Intent.ACTION_MAIN).setComponent(componentName).setType(sourceid);
		}


		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent_shotcut);
		Context myContext = null;
		// The icon resource id belongs to packageName, so it is resolved in that package's
		// context; if creating that context fails, the broadcast is still sent but carries no
		// icon.
		if (context.getPackageName().equals(packageName)) {
			myContext = context;
		} else {
			try {
				myContext = context.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		if (myContext != null) {
			// 设置快捷的图标
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(myContext, iconId));
		}
		PreferenceManager.getDefaultSharedPreferences(context);
		// 安装快捷方式
		context.sendBroadcast(shortcutintent);
		return true;
	}

	/**
	 * Cancels only the notification with this fixed id; the one posted by sendAutoSyncCompleteNT
	 * uses a different id and is not removed.
	 */
	public static void cleanNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		nm.cancel(19191919);
	}
	
	/**
	 * Null is ignored and any exception from close is printed and swallowed, so callers can use
	 * this in cleanup paths without their own try block.
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a bare notification with only auto-cancel set; the caller must add icon and content
	 * before posting it.
	 */
	public static Notification createNotification() {
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

	/**
	 * Sends three uninstall broadcasts, one per fixed shortcut title, each pointing at Main; only
	 * the first intent also carries the launcher category and the new-task and reset flags.
	 */
	public static void delShortcut(Context context) {

		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "示例手机营业厅"); 
		// 包名与启动类
		ComponentName comp = new ComponentName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.Main");
		Intent intent_shotcut = new Intent();
		//设置点击快捷方式启动的内容
		intent_shotcut.setAction(Intent.ACTION_MAIN)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).setComponent(comp)
				.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent_shotcut);
				context.sendBroadcast(shortcut);

	
		Intent shortcutdial = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		shortcutdial.putExtra(Intent.EXTRA_SHORTCUT_NAME, "拨号");

		// 包名与启动类
		ComponentName dialcomp = new ComponentName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.Main");

		Intent intent_dial = new Intent();

		// 设置点击快捷方式启动的内容

		intent_dial.setAction(Intent.ACTION_MAIN).setComponent(dialcomp);
		shortcutdial.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent_dial);

		context.sendBroadcast(shortcutdial);

		Intent shortcutsms = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		shortcutsms.putExtra(Intent.EXTRA_SHORTCUT_NAME, "信息");
		// 包名与启动类
		ComponentName smscomp = new ComponentName("com.chinamobile.contacts.im", "com.chinamobile.contacts.im.Main");
		Intent intent_sms = new Intent();
		// 设置点击快捷方式启动的内容
		intent_sms.setAction(Intent.ACTION_MAIN).setComponent(smscomp);

		shortcutsms.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent_sms);

		context.sendBroadcast(shortcutsms);
	}

	/**
	 * Opens the contacts app's dialer screen with the number filled in instead of placing a call;
	 * startActivity throws ActivityNotFoundException if that class is absent on the device.
	 */
	private static void dialNumberForXiaoMi(Context context, String phone) {
		Intent callIntent = new Intent(Intent.ACTION_VIEW);
		callIntent.setClassName("com.android.contacts",	"com.android.contacts.activities.TwelveKeyDialer");
		callIntent.setData(Uri.parse("tel:" + phone));
		context.startActivity(callIntent);
	}
	
	/**
	 * Rounds to the nearest pixel. Example: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, cast to
	 * 15.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Returns the lowercase hex digest of content, or "" when the algorithm name is unknown to
	 * MessageDigest.
	 */
	public static String encrypt(String algorithm, String content) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// getBytes uses the platform default charset, so non-ASCII input hashes to whatever that
		// charset encodes.
		md.update(content.getBytes());
		byte[] digest = md.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			int num = digest[i] & 0xff;
			// Pads single-digit bytes so each byte is always two hex characters. Example: byte
			// 0x0A gives num 10, which becomes "0a" rather than "a".
			if (num < 16) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(num));
		}

		return hexString.toString();
	}

	/**
	 * Drops underscores first, since \w would otherwise keep them, then removes every run of
	 * characters that is not an ASCII letter or digit, a CJK ideograph in U+4E00 to U+9FA5, or one
	 * of the listed full-width and ASCII punctuation marks. Example: "a_b c!" becomes "abc".
	 */
	public static String filterString(CharSequence str) {
		String token = str.toString().replace("_", "");
		Pattern emoji = Pattern
				.compile("[^\\w\\u4E00-\\u9FA5\\uFF0C\\u3002\\uFF1B\\uFF1A\\u3001,.:;]+");
		Matcher emojiMatcher = emoji.matcher(token);
		token = emojiMatcher.replaceAll("");
		return token;
	}

	/**
	 * Concatenates num values from Random.nextInt(), so the length varies and negative values add
	 * '-' signs; num of zero or less gives "".
	 */
	public static String generateString(int num) {
		StringBuffer s = new StringBuffer();
		Random rand = new Random();
		for (int i = 0; i < num; i++) {
			s.append(rand.nextInt());
		}
		return s.toString();
	}

	public static String getClientId() {
		return ANDROID_CLIENT_ID;
	}

	/**
	 * Crops the photo to a centered square, paints it as a circle into a new ARGB_8888 bitmap and,
	 * when showBorder is false, overlays the icon_border drawable scaled to the square.
	 */
	public static Bitmap getCroppedBitmap(Bitmap photo, boolean showBorder) {
		if (photo == null) {
			return null;
		}

		int width = photo.getWidth(), height = photo.getHeight();
		int minLen = Math.min(width, height);
		// Half the size difference centers the crop. Example: 300x200 gives minLen 200 and gapLen
		// 50, so columns 50 to 249 are kept.
		int gapLen = Math.abs(width - height) / 2;
		if (width > height) {
			photo = Bitmap.createBitmap(photo, gapLen, 0, minLen, minLen);
		} else {
			if (width < height) {
				photo = Bitmap.createBitmap(photo, 0, gapLen, minLen, minLen);
			}
		}

		Bitmap output = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

		final Rect rect = new Rect(0, 0, photo.getWidth(), photo.getHeight());

		final Canvas canvas = new Canvas(output);

		final BitmapShader shader = new BitmapShader(photo,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setShader(shader);
		// The oval is inset one pixel on every side, leaving a transparent one-pixel edge around
		// the circle.
		circle.setBounds(1, 1, minLen - 1, minLen - 1);
		circle.draw(canvas);

		if (!showBorder) {
			Resources res = BjApplication.getAppContext().getResources();
			BitmapDrawable drawable = (BitmapDrawable) res.getDrawable(R.drawable.icon_border);
			Bitmap border = drawable.getBitmap();
			border = Bitmap.createScaledBitmap(border, minLen, minLen, true);

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(border, rect, rect, paint);
			// createScaledBitmap can return the resource's own bitmap when the size already
			// matches, and recycling that would break the cached drawable.
			if (border != drawable.getBitmap()) {
				border.recycle();
			}
		}

		// Recycles the cropped copy or, for an already square input, the caller's own bitmap,
		// which must not be drawn after this call.
		photo.recycle();
		return output;
	}

	/**
	 * Same centered crop and circular paint as getCroppedBitmap, but with no border and without
	 * recycling the input or the crop.
	 */
	public static Bitmap getCroppedCloudBitmap(Bitmap photo) {
		if (photo == null) {
			return null;
		}

		int width = photo.getWidth(), height = photo.getHeight();
		int minLen = Math.min(width, height);
		int gapLen = Math.abs(width - height) / 2;
		if (width > height) {
			photo = Bitmap.createBitmap(photo, gapLen, 0, minLen, minLen);
		} else {
			if (width < height) {
				photo = Bitmap.createBitmap(photo, 0, gapLen, minLen, minLen);
			}
		}

		Bitmap output = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(output);

		final BitmapShader shader = new BitmapShader(photo,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setShader(shader);
		circle.setBounds(1, 1, minLen - 1, minLen - 1);
		circle.draw(canvas);

		return output;
	}

	/**
	 * 获取设备的IMEI号
	 * 
	 * @param context
	 * @return IMEI号
	 */
	public static String getDeviceIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		String sIMEI = "";
		// Returns "" instead of null when no device id is reported; getDeviceId requires the
		// phone-state permission.
		if (!TextUtils.isEmpty(tm.getDeviceId())) {
			sIMEI = tm.getDeviceId();
		}
		return sIMEI;
	}

	/**
	 * 获取设备的IMEI与SIM卡的IMSI
	 * 
	 * @param context
	 * @return IMEI|IMSI
	 */
	public static String getIMEIAndIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		String requestHeader = "";
		// Always has exactly one '|'. Example: a device id with no SIM yields "id|", and no id
		// with a SIM yields "|imsi".
		if (!TextUtils.isEmpty(tm.getDeviceId())) {
			requestHeader = tm.getDeviceId();
		}
		if (!TextUtils.isEmpty(tm.getSubscriberId())) {
			requestHeader += "|" + tm.getSubscriberId();
		} else {
			requestHeader += "|";
		}
		return requestHeader;
	}

	/**
	 * Returns null and logs when no class is registered under the name, so both launch helpers
	 * silently do nothing for unknown names.
	 */
	private static Intent getIntent(Context context, String className,
			Intent baseIntent) {
		// The lookup lowercases className, so registrations must use lowercase keys or they will
		// never match.
		Class cls = (Class) activityHashMap.get(className.toLowerCase());
		Intent intent = null;
		if (cls != null) {
			if (baseIntent != null) {
				// Copies baseIntent so that its extras are kept while the target class is
				// replaced.
				intent = new Intent(baseIntent);
			} else {
				intent = new Intent();
			}
			intent.setClass(context, cls);
		} else {
			LogUtils.e("Activity", "can't find activity named:" + className);
		}

		return intent;
	}


	/**
	 * 获取WLAN的mac地址
	 * 
	 * @return
	 */
	public static String getMacAddress(Context context) {
		String mac;
		WifiManager wifi = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);
		// Falls back to "unknown" when the Wi-Fi service reports no MAC address.
		WifiInfo info = wifi.getConnectionInfo();
		if (info.getMacAddress() != null) {
			mac = info.getMacAddress();
		} else {
			mac = "unknown";
		}
		return mac;
	}

	/**
	 * Only an empty Build.BRAND is replaced; any other value is returned as reported.
	 */
	public static final String getMobileBrand() {
		String brand = Build.BRAND;
		if ("".equals(brand)) {
			brand = "unknown";
		}
		return brand;
	}
	
	/**
	 * Returns the manufacturer upper-cased; when it reads "unknown" in any case, the model is
	 * returned instead, and that model is not upper-cased.
	 */
	public static final String getMobileManufacturer() {
		String brand = Build.MANUFACTURER;
		if (brand.toUpperCase().equals("UNKNOWN")) {
			return getMobileModel();
		} else {
			return brand.toUpperCase();
		}
	}

	public static final String getMobileModel() {
		String  brand = Build.MODEL;
		return  brand;
	}

	/**
	 * 获取本机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getNativePhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// Keeps only the last 11 characters of a longer number, stripping a country prefix.
		// Example: a 14-character "+86" number keeps characters 3 to 13; the result may still be
		// null.
		String num = tm.getLine1Number();
		if (!TextUtils.isEmpty(num) && num.length() > 11) {
			num = num.substring(num.length() - 11, num.length());
		}
		return num;
	}

	/**
	 * 得到当前的包的信息，例如版本号信息等
	 */
	public static PackageInfo getPackageInfo() {
		// Returns null if the app's own package cannot be found.
		PackageInfo pi = null;

		try {
			PackageManager pm = BjApplication.getInstance().getPackageManager();
			pi = pm.getPackageInfo(BjApplication.getInstance().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * Uses the device id, else the Wi-Fi MAC address, and returns "" rather than null when neither
	 * is available.
	 */
	public static String getPhoneMark(Context context) {
		String mark = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		if (TextUtils.isEmpty(tm.getDeviceId())) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mark = info.getMacAddress();
		} else {
			mark = tm.getDeviceId();
		}

		if (mark == null) {
			mark = "";
		}
		return mark;
	}

	/**
	 * Re-decodes the string's ISO-8859-1 bytes as UTF-8 while it still looks garbled, decrementing
	 * tryNum each pass. Example: tryNum 1 allows at most two re-decodings before the last result
	 * is returned as is.
	 */
	public static String getStringOfGarbled(String garbled,int tryNum) {
		if (!isGarbled(garbled)) {
			return garbled;
		}
		if (tryNum < 0) {
			return garbled;
		}
		try {
			// Returns null only if the runtime lacks one of the two charsets.
			garbled = getStringOfGarbled(new String(garbled.getBytes("iso8859-1"), "utf-8"), tryNum-1);
		} catch (UnsupportedEncodingException e) {
			garbled = null;
		}
		return garbled;
	}
	/**
	 * 取SIM卡的IMSI
	 */
	public static String getSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);

		// Returns "unknown" instead of null or empty when no SIM subscriber id is available.
		String subscriberId = tm.getSubscriberId();
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = "unknown";
		}

		return subscriberId;
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;

	}

	/**
	 * Caches the version name on first success; context is only used when the cache is still
	 * empty.
	 */
	public static String getVersionName(Context context) {
		if (versionName == null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
				if (pi != null) {
					versionName = pi.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	/**
	 * Trims to the last 11 characters like getNativePhoneNumber, then requires a full regex match;
	 * the single literal number compared below is rejected even though it matches.
	 */
	public static boolean isCMCCPhone(String num) {
		if (!TextUtils.isEmpty(num)) {
			if (num.length() > 11) {
				num = num.substring(num.length() - 11);
			}
			// Accepts 11 digits: "1", then one of 34 to 39, 47, 50 to 52, 57 to 59, 82, 83, 87 or
			// 88, then eight more digits.
			String regex = "^1(3[4-9]|47|5[012789]|8[2378])\\d{8}$";
			Pattern pat = Pattern.compile(regex);
			Matcher mat = pat.matcher(num);
			if (mat.matches() && !num.equals("13800138000")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断SIM卡的运营商代码是否为460-00/02/07
	 * 
	 * @return true是，false否
	 */
	public static boolean isChinaMobileNet(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simOper = tm.getSimOperator(); // 解析该手机SIM 卡网络商信息
		String mcc = "";
		String mnc = "";

		// Requires at least five characters so both substrings exist. Example: "46002" gives mcc
		// "460" and mnc "02", which returns true; null or shorter values leave both empty and
		// return false.
		if (simOper != null && simOper.length() > 4) {
			mcc = simOper.substring(0, 3);
			mnc = simOper.substring(3, 5);
		}

		// mcc 是移动国家代码(中国的为460)。
		// mnc 是网络代码
		if (mcc.equals("460")
				&& (mnc.equals("00") || mnc.equals("02") || mnc.equals("07"))) {
			return true;
		}
		return false;
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/*
	 * 是否乱码
	 */
	public static boolean isGarbled(String strtest) {
		// Returns true as soon as the string holds a single '?', because the threshold is
		// arr.length times zero.
		boolean isGarbled = true;
		char[] arr = strtest.toCharArray();
		int conutques = 0;
		for (char c : arr) {
			if (c == '?') {
				conutques++;
			}
		}

		if (conutques > (arr.length * 0)) {
			isGarbled = true;
		} else {
			try {
				// Characters ISO-8859-1 cannot encode become '?' bytes, which ends the scan with
				// false; otherwise the string counts as garbled only if some byte is non-ASCII.
				byte[] bytes = strtest.getBytes("iso8859-1");
				int ascii = 0;
				int nonAscii = 0;
				for (byte b : bytes) {
					if (b == (byte) '?') {
						isGarbled = false;
						break;
					}
					if (b >= 0) {
						ascii++;
					} else if (b < 0) {
						nonAscii++;
					}
				}
				if (ascii == bytes.length) {
					isGarbled = false;
				}
			} catch (UnsupportedEncodingException e) {
				LogUtils.d(TAG, e.getMessage());
			}
		}
		return isGarbled;
	}

	/**
	 * True when any network reported by the connectivity service is in CONNECTED state, whatever
	 * its type.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] nifs = cm.getAllNetworkInfo();
			if (nifs == null) {
				return false;
			}

			for (int i = 0; i < nifs.length; i++) {
				NetworkInfo nis = nifs[i];
				if (nis.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Computed once from getMobileManufacturer and cached in the static Boolean for the life of
	 * the process.
	 */
	public static boolean isOphone() {
		if (isOPhone == null) {
			if (getMobileManufacturer().contains("OPHONE")) {
				isOPhone = true;
			} else {
				isOPhone = false;
			}
		}
		return isOPhone;
	}

	/**
	 * Matches 11-digit numbers starting 13, 15 or 18, and any string starting "147" regardless of
	 * its length; num must not be null.
	 */
	public static boolean isPhoneNumber(String num) {
		String regex = "^1([358])\\d{9}$";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(num);
		if (mat.matches() || num.startsWith("147")) {
			return true;
		}
		return false;
	}

	/**
	 * Matches only these exact short numbers, without trimming or prefixes.
	 */
	private static boolean isPotentialLocalEmergencyNumber(CharSequence number) {
		return number != null
				&& (number.equals("110") || number.equals("112")
						|| number.equals("119") || number.equals("120")
						|| number.equals("122") || number.equals("911") || number
							.equals("999"));
	}

	/**
	 * Compares the lower-cased Build.BRAND, so brand case does not matter.
	 */
	private static boolean isXiaoMi() {
		String band = Build.BRAND.toLowerCase();
		if (band.contains("xiaomi")) {
			return true;
		}
		return false;
	}

	/**
	 * Pass -1 for any state that should have no drawable; that state is then added with a null
	 * drawable.
	 */
	public static StateListDrawable newDrawableSelector(Context context,
			int resIdDefalt, int resIdPress, int resIdFocus, int resIdSelect) {

		StateListDrawable res = new StateListDrawable();

		Drawable stateDefault = (resIdDefalt == -1) ? null : context
				.getResources().getDrawable(resIdDefalt);
		Drawable statePress = (resIdPress == -1) ? null : context
				.getResources().getDrawable(resIdPress);
		Drawable stateFocus = (resIdFocus == -1) ? null : context
				.getResources().getDrawable(resIdFocus);
		Drawable stateSelect = (resIdSelect == -1) ? null : context
				.getResources().getDrawable(resIdSelect);

		// StateListDrawable uses the first matching state, so pressed outranks focused, which
		// outranks selected; the empty state set must come last as the fallback or it would hide
		// the others.
		res.addState(new int[] { android.R.attr.state_pressed }, statePress);
		res.addState(new int[] { android.R.attr.state_focused }, stateFocus);
		res.addState(new int[] { android.R.attr.state_selected }, stateSelect);
		res.addState(new int[] {}, stateDefault);

		return res;
	}

	/**
	 * 得到当前手机的屏幕的宽度
	 */
	public static int phoneWidth(Context context) {

		DisplayMetrics dm = new DisplayMetrics();

		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Width in pixels of the default display in its current orientation.
		manager.getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}

	/**
	 * Does nothing for a null number; otherwise ACTION_CALL needs the CALL_PHONE permission.
	 */
	public static void placeCall(Context context, CharSequence number) {
		if (number != null) {
			Uri uri = Uri.parse("tel:" + number.toString());
			// The length check runs first, so a one- or two-character number on a brand matched by
			// isXiaoMi opens that dialer even before the emergency check.
			if (number.length() <= 2 && isXiaoMi()) {
				dialNumberForXiaoMi(context, number.toString());
			} else {
				Intent intent = null;
				// Emergency numbers only open the system dialer with the number filled in, and a
				// toast tells the user to place the call there.
				if (isPotentialLocalEmergencyNumber(number)) {
					intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(uri);
					Toast.makeText(context, R.string.transfer_to_sys_dial, Toast.LENGTH_LONG).show();
				} else {
					intent = new Intent(Intent.ACTION_CALL, uri);
				}
				context.startActivity(intent);
			}

		}
	}

	/**
	 * Rounds to the nearest dp. Example: 300 px at density 2.0 gives 150.5, cast to 150.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, which includes the user's font size setting, so results differ from
	 * px2dip when that setting is not default.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Posts an auto-cancelling notification that opens Main with tab_action set to SYNC_TAB_LOG.
	 */
	public static void sendAutoSyncCompleteNT(Context context, String title,
			String text) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = new Intent();
		i.setClass(context, Main.class);
		i.putExtra("tab_action", "SYNC_TAB_LOG");

		// FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0 take the new
		// extras instead of keeping old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setAutoCancel(true).build();
		// The fixed id makes each new sync notification replace the previous one rather than
		// stack.
		notificationManager.notify(20202020, notification);

	}

	/**
	 * names must hold destination address strings; every part of the text is sent to every
	 * address, sharing one pair of sent and delivery broadcasts.
	 */
	public static void sendSms(Context context, List names, String text) {
		SmsManager manager = SmsManager.getDefault();

		PendingIntent sendIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("lab.sodino.sms.send"), 0);
		PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("lab.sodino.sms.delivery"), 0);

		// Each part is sent as its own message rather than as one multipart message, so order of
		// arrival is not tied together.
		List<String> divide = manager.divideMessage(text);
		for (String name : (List<String>) names) {
			for (int i = 0; i < divide.size(); i++) {
				manager.sendTextMessage(name, null, divide.get(i), sendIntent,
						deliverIntent);
			}
		}
	}

	/**
	 * Does nothing when className is not registered in activityHashMap.
	 */
	public static void startActivity(Context context, String className,
			Intent baseIntent) {
		Intent intent = getIntent(context, className, baseIntent);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static void startActivityForResult(Context context,
			String className, Intent baseIntent, int request) {
		Intent intent = getIntent(context, className, baseIntent);
		if (intent != null) {
			// Results are delivered only to an Activity; any other context starts the target
			// plainly and no result comes back.
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, request);
			} else {
				context.startActivity(intent);
			}

		}
	}
	
	/**
	 * Refreshes SOUND from the system sound-effects setting, then forces the default font scale
	 * and portrait orientation on the app's resources.
	 */
	public static void updateConfig(Context ctx) {
		/* 更新是否播放键盘音 */
		SOUND = Settings.System.getInt(ctx.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
		
		
		/* 更新界面的默认字体和屏幕默认方向 */
		Resources res = ctx.getResources();
		
		if (res == null) {
			return ;
		}
		
		Configuration conf = res.getConfiguration();
		
		if (conf == null) {
			return ;
		}

		boolean isUpdate = false;
		// Build.VERSION.SDK is a string and is parsed here; the name isGingerbread stands for SDK
		// level 14 or higher.
		boolean isGingerbread = (Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) >= 14);
		
		//只有 SDK 14 及以上才恢复系统默认字体
		
		if (isGingerbread) {
			// A fresh Configuration reset with setToDefaults supplies the standard font scale to
			// compare against.
			Configuration defaultConfig = new Configuration();
			defaultConfig.setToDefaults();

			// 如果系统字体大小不是默认值，则恢复到默认值
			if (Float.compare(conf.fontScale, defaultConfig.fontScale) != 0) {
				isUpdate = true;
				conf.fontScale = defaultConfig.fontScale;
			}
		}

		// 检查系统屏幕方向，不是竖屏则恢复到竖屏
		if (conf.orientation != Configuration.ORIENTATION_PORTRAIT) {
			isUpdate = true;
			conf.orientation = Configuration.ORIENTATION_PORTRAIT;
		}

		// updateConfiguration runs only when font scale or orientation changed, so a call with
		// matching settings leaves resources untouched.
		if (isUpdate) {
			res.updateConfiguration(conf, res.getDisplayMetrics());
		}
	}
}
