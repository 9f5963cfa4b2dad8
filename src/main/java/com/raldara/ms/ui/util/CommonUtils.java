/*
 * Static helpers for an Android client: scaling bitmaps, building timestamps, formatting traffic
 * sizes with a matching unit, resolving gallery and document URIs to file paths, reading device,
 * network and version details, routing QR-scan results to screens, making pinyin initials and
 * adding a launcher shortcut. getPath is the main chain: it checks the URI with isDocumentUri,
 * reads the id through getDocumentId, picks a provider with the authority checks and queries
 * through getDataColumn. Shared static state is small: lastClickTime belongs to isRapidClick, and
 * dateHelper holds the lazily built DateFormatHelper singleton.
 */
package com.raldara.ms.ui.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.service.NewRechargeActivity;
import com.raldara.ms.ui.service.PackOrBusListActivity;
import com.raldara.ms.ui.view.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@SuppressLint("SimpleDateFormat")
/**
 * 常用工具类
 */
public class CommonUtils {
	/**
	 * Private constructor: the class is used only through its static members.
	 */
	private CommonUtils(){};
	/**
	 * Time in milliseconds of the last click that isRapidClick accepted; it starts at 0, so the
	 * first call is never rapid.
	 */
	private static long lastClickTime;
	private static String TAG = "Utils";
	/**
	 * Null until DateFormatHelper.getInstance first runs, then reused by every later call.
	 */
	private static DateFormatHelper dateHelper = null;
	public static boolean enabled = true;

	/**
	 * 按指定宽高缩放图片
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each axis gets its own factor, so the aspect ratio is not kept: 200x100 scaled to
		// 100x100 gives 0.5 across and 1.0 down.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The filter flag makes createBitmap smooth the resampled pixels instead of copying the
		// nearest ones.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	
	/**
	 * 提供系统当前时间戳=yyyymmddhhmmss
	 * @return
	 */
	public static String currentTimestamp()
	{
		long millis = System.currentTimeMillis();
		String stmp;
		// A new formatter is built on each call, so calls share no formatter state; it uses the
		// default time zone and yields 14 digits.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		stmp = df.format(new Date(millis));
		return stmp;		
	}
	

	
	/**
	 * 格式化流量字符串
	 * @param value
	 * @return
	 */
	public static String formatSize(float value)
	{
		String stmp = null;
		// Zero and negative values both print as "0".
		if (value <= 0) {
			stmp = "0";
		} else if (value < 1000 && value > 0) {
			// Below 1000 the value is rounded half-up to two decimals, then a ".00" tail is cut or
			// one trailing zero is dropped: 3.0 gives "3", 12.5 gives "12.5", 12.34 stays "12.34".
			DecimalFormat df = new DecimalFormat("0.00");
			df.setRoundingMode(RoundingMode.HALF_UP);
			stmp = df.format(value);
			if (stmp.contains(".00")) {
				stmp = stmp.substring(0, stmp.length() - 3);
			} else if (stmp.endsWith("0")) {
				stmp = stmp.substring(0, stmp.length() - 1);
			}
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			df.setRoundingMode(RoundingMode.HALF_UP);
			// From 1000 up the value is divided by 1024 and trimmed the same way: 2048 gives "2",
			// 1536 gives "1.5", and 1000 gives 0.9765625, which rounds to "0.98". sizeUnit uses
			// the same 1000 cut-off to pick the unit.
			float f = value / 1024;
			stmp = df.format(f);
			if (stmp.contains(".00")) {
				stmp = stmp.substring(0, stmp.length() - 3);
			} else if (stmp.endsWith("0")) {
				stmp = stmp.substring(0, stmp.length() - 1);
			}
		}
		return stmp;
	}
	
	
	/**
	 * 获取当前应用版本号
	 * @param con
	 * @return
	 */
	public static String getAppVersionName(Context con)
	{

		String packageName = "com.raldara.ms.ui";
		// Fallback returned when the package lookup throws; the exception is swallowed, so callers
		// always get a string with this prefix.
		String version = "bjservice_and_" + "2.05";
		try {
			PackageInfo packageInfo = con.getPackageManager()
					.getPackageInfo(packageName, 0);
			version = "bjservice_and_" + packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}
	
	/**
	 * 获得真实路径，用于从Gallery获取图片uri后获取内部存储路径
	 * 
	 * @param uri
	 * @return
	 */
	public static String getPath(Context con,Uri uri) {
		String ret = null;
		// The document-provider branch runs only on KitKat or later, and only when the reflective
		// isDocumentUri call reports true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& isDocumentUri(con, uri)) {

			if (isExternalStorageDocument(uri)) {
				// ExternalStorageProvider
				String docId = getDocumentId(uri);
				// External-storage ids have the form "type:path"; "primary:DCIM/a.jpg" becomes the
				// external storage directory plus "/DCIM/a.jpg". Any other volume type is logged
				// and null is returned.
				String[] split = docId.split(":");
				String type = split[0];
				if ("primary".equalsIgnoreCase(type)) {
					ret = Environment.getExternalStorageDirectory() + "/"
							+ split[1];
				} else {
					FileLogger.logError(TAG, "getPath error,type1 = " + type);
				}
			} else if (isDownloadsDocument(uri)) {
				// DownloadsProvider
				String id = getDocumentId(uri);
				// The downloads document id is parsed as a number; a non-numeric id is logged and
				// returns null.
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));

					ret = getDataColumn(con,contentUri, null, null);
				} catch (NumberFormatException e) {
					FileLogger.logError(TAG, "getPath error,id = " + id);
				}
			} else if (isMediaDocument(uri)) {
				// MediaProvider
				String docId = getDocumentId(uri);
				// Media ids have the form "kind:rowId"; "image:42" queries the images table with
				// _id = 42.
				String[] split = docId.split(":");
				String type = split[0];

				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					FileLogger.logError(TAG, "getPath error,type2 = " + type);
					// An unrecognised media kind returns early while ret is still null.
					return ret;
				}

				String selection = "_id=?";
				String[] selectionArgs = new String[] { split[1] };

				ret = getDataColumn(con,contentUri, selection, selectionArgs);
			}
		}
		// MediaStore (and general)
		else if ("content".equalsIgnoreCase(uri.getScheme())) {

			// Return the remote address
			if (isGooglePhotosUri(uri)) {
				ret = uri.getLastPathSegment();
			} else {
				ret = getDataColumn(con,uri, null, null);
			}

		}
		// File
		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// File URIs carry the path directly; URIs with any other scheme fall through and
			// return null.
			ret = uri.getPath();
		}

		return ret;
	}

	/**
	 * 格式化日期字符串
	 * @param src 
	 * 格式定义：
	 * 至少12位长度，从左到右依次为年（4位）、月（2位）、日（2位）、时（2位）、分（2位）
	 * @return
	 */
	public static String formatDateTime(String src)
	{
		String stmp = "";
		// Only the first 12 characters are used, sliced 4-2-2-2-2 into year, month, day, hour and
		// minute; a shorter string comes back unchanged.
		if (src.length() >= 12)
		{
			stmp = src.substring(0, 4) + "年" + src.substring(4, 6) + "月"
					+ src.substring(6, 8) + "日" + src.substring(8, 10) + "时"
					+ src.substring(10, 12) + "分";
		}
		else
		{
			stmp = src;
		}
		return stmp;
	}

	/**
	 * 判断包名为pkgName的非系统应用是否安装
	 * 
	 * @param context
	 * @param pkgName
	 * @return boolean
	 */
	public static boolean isAppInstalled(Context context, String pkgName) {
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			// Packages flagged as system apps are skipped, so an installed system package still
			// gives false. The whole installed list is scanned on each call.
			if ((pI.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (pI.packageName.equals(pkgName))
					return true;
			}
		}
		
		return false;
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		// Used by getPath to spot ids from the external-storage documents provider.
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	/**
	 * 提供系统当前时间戳=yyyyMMddHHmmssSSS
	 * @return
	 */
	public static String timestampWithMillis()
	{
		long millis = System.currentTimeMillis();
		String stmp;
		// The last three characters are the milliseconds, zero-padded to three.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		stmp = df.format(new Date(millis));
		return stmp;		
	}

	/**
	 * 格式化流量字符串
	 * @param value
	 * @return
	 */
	public static String formatSizeWithUnit(float value)
	{
		String stmp = null;
		// Bands: at or below 0 gives "0"; below BjApplication.decimalSizeLimit gives two decimals;
		// from that limit up to 1000 gives an integer; from 1000 up the value is divided by 1024.
		// The middle band exists only while the limit is below 1000.
		if(value<=0){
			stmp = "0";
		}
		else if (value < BjApplication.decimalSizeLimit && value>0){
			// No rounding mode is set, so DecimalFormat's default half-even rounding applies. Only
			// one trailing zero is dropped: 1.50 gives "1.5" but 2.00 gives "2.0".
			DecimalFormat df = new DecimalFormat("0.00");
			stmp = df.format(value);
			if (stmp.endsWith("0")) {
				stmp = stmp.substring(0, stmp.length() - 1);
			}
		}
		else if ( value < 1000 && value>=BjApplication.decimalSizeLimit){
			// Rounded to a whole number with half-even rounding: 12.5 gives "12" and 13.5 gives
			// "14".
			DecimalFormat df = new DecimalFormat("0");
			stmp = df.format(value);	
		}
		else{
			DecimalFormat df = new DecimalFormat("0.00");
			// Same cut-off as sizeUnit, so 2048 prints "2.0" and pairs with "G".
			float f = value / 1024;
			stmp = df.format(f);
			FileLogger.info("value", "value==" +value+"   value>1000时/1024  f="+f+"  stmp=="+stmp);
			if (stmp.endsWith("0")) {
				stmp = stmp.substring(0, stmp.length() - 1);
			}
		}
		FileLogger.info("value", "返回显示的stmp=="+stmp);
		return stmp;
	}
	/**提供当前时间戳 精确到秒
	 * @return
	 */
	public static String currentTimestampSeconds()
	{
	long millis = System.currentTimeMillis();
	String stmp;
	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	stmp = df.format(new Date(millis));
	return stmp;		
	}
	
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static String sizeUnit(float value) {
		String stmp = "G";
		// The initial "G" is overwritten in both branches; the 1000 limit matches the point where
		// the size formatters start dividing by 1024.
		if ( value < 1000){
			stmp = "M";
		}else{
			stmp = "G";
		}
		return stmp;
	}

	/**
	 * 获取设备UA
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDeviceInfo(Context ctx) {
		// Gives hyphen-joined fields in a fixed order: the literal "andoid", the SDK level,
		// getScreenSize's "WxH", then the brand and the model.
		StringBuilder deviceInfo = new StringBuilder();
		deviceInfo.append("andoid");
		deviceInfo.append("-");
		deviceInfo.append(Build.VERSION.SDK_INT);
		deviceInfo.append("-");
		deviceInfo.append(getScreenSize(ctx));
		deviceInfo.append("-");
		deviceInfo.append(Build.BRAND);
		deviceInfo.append("-");
		deviceInfo.append(Build.MODEL);
		return deviceInfo.toString();
	}


	
	/**
	 * URL编码
	 * 
	 * @param url
	 * @return url
	 */
	public static String urlEncode(String url) {
		try {
			// URLEncoder uses form encoding, which writes spaces as "+"; a literal "+" in the
			// input is already "%2B", so the replace touches only spaces: "a b+c" gives
			// "a%20b%2Bc".
			return URLEncoder.encode(url, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when encoding throws, in which case the input comes back unencoded.
		return url;
	}
	
	public static void startLoginActivity(Context con ,String tag) {
			if (UserPrefs.getIntOrZero(con, "lastloginmodel") == 3) {
			}
			Intent intent = new Intent(con, LoginDialogActivity.class);
			// The "model" extra is the String "0" here, while OrderItemHandler.startProductFlow
			// passes the same key as an int, so the receiving screen reads it with a type-specific
			// getter.
			intent.putExtra("model", "0");
			intent.putExtra("cometype", 0);
			intent.putExtra("tag", tag);//标记从哪个按钮进入跳转页
			con.startActivity(intent);
	}
	/**
	 * 通过反射调用DocumentsContract.isDocumentUri
	 * @param context
	 * @param uri
	 * @return
	 */
	public static boolean isDocumentUri(Context context,Uri uri) {
		// DocumentsContract.isDocumentUri is looked up and called by reflection; if the method is
		// missing or the result is not a Boolean, the answer is false.
		Class<?>[] sig = {Context.class,Uri.class};
		boolean hasm = ReflectUtil.hasMethod("android.provider.DocumentsContract", 
	    		"isDocumentUri", sig);
		boolean ret = false;
		if(hasm){
			Object retstr = ReflectUtil.invokeStaticByName("android.provider.DocumentsContract", 
							"isDocumentUri", 
							sig, new Object[]{context,uri});
			if(null != retstr && retstr instanceof Boolean){
				ret = (Boolean) retstr;
			}			
		}
		return ret;
	
	}

	/**
	 * 查询uri对应的_data列
	 * @param context
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 * @return 
	 */
	public static String getDataColumn(Context context,Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		// The _data column holds a file path in media-style providers; only that column is
		// requested.
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection,
					selectionArgs, null);
			// Gives null when the provider returns no cursor or no rows; getColumnIndexOrThrow
			// throws if the column is absent. The finally block closes the cursor on each of these
			// paths.
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 通过反射调用DocumentsContract.getDocumentId
	 * @param uri
	 * @return
	 */
	public static String getDocumentId(Uri uri) {
		Class<?>[] sig = {Uri.class};
		Object retstr = ReflectUtil.invokeStaticByName("android.provider.DocumentsContract", 
						"getDocumentId", 
						sig, new Object[]{uri});
		// Null whenever the reflective call gives anything other than a String, which getPath then
		// splits or parses.
		if(null != retstr && retstr instanceof String){
			return (String) retstr;
		}			
		return null;
	
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	/**
	 * 判断str是否全部由一样的字符组成。
	 * @param str
	 * @return
	 */
	public static boolean isAllSameChar(String str) {
		if(str==null||str.equals("")){
			return false;
		}else{
		// The reference character is taken before spaces are removed: " aa" gives false because '
		// ' no longer matches, "aa a" gives true, and an all-space string gives true because
		// nothing is left to compare.
		char chs = str.charAt(0);
		str =  str.replace(" ", "");
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch != chs) {
					return false;
				}
			}
		}
		return true;

	}

	@SuppressWarnings("deprecation")
	public static String getScreenSize(Context con) {
		WindowManager manager = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// The deprecated Display getters report the size in the current orientation; in landscape
		// they are swapped, so a 1920x1080 landscape screen reports "1080x1920". Any other
		// orientation value keeps the raw order.
		int real_width = display.getWidth();
		int real_height = display.getHeight();
		if (con.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			real_width = display.getWidth();
			real_height = display.getHeight();
		} else if (con.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			real_width = display.getHeight();
			real_height = display.getWidth();
		}
		return real_width + "x" + real_height;
	}

	/**
	 * 处理二维码扫描结果
	 * @param con
	 * @param result
	 */
	public static void handleScanResult(Context con, String result) {
		FileLogger.info(TAG, "二维码扫描结果" + result);
		if (!result.contains("http://") && !result.contains("https://")) {
			if (result.matches("^[a-zA-Z0-9]{18}$")) {
				Intent intent = new Intent(con, NewRechargeActivity.class);
				intent.putExtra("scan_result", result);
				con.startActivity(intent);
			} else {
				DialogUtil.showDialog(con, "扫一扫", result, "确定", null, null, null);
			}
		} else if (!result.startsWith("http://") && !result.startsWith("https://")) {
			// 链接前的数字为类型
			int start = result.indexOf("http");
			FileLogger.info(TAG, "url start = " + start);
			String typeText = result.substring(0, start);
			String url = result.substring(start);
			try {
				int type = Integer.parseInt(typeText);
				if (type != 1 && type != 2) {
					DialogUtil.showDialog(con, "扫一扫", result, "确定", null, null, null);
				} else {
					FileLogger.info(TAG, "type=" + type);
					NewsItem item = new NewsItem();
					item.url = url;
					item.type = type;
					Intent intent = new Intent(con, PackOrBusListActivity.class);
					if (type == 2) {
						intent.putExtra("scan_typeId", 2);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("BAInfoEntity", item);
					intent.putExtras(bundle);
					con.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent(con, WebActivity.class);
			intent.putExtra("url", result);
			con.startActivity(intent);
		}
	}

	/**
	 * 汉字转为拼音首字母（大写）
	 * 
	 * @param cn
	 *            汉字
	 * @return 拼音首字母
	 */
	public static String toPinyin(String cn) {
		StringBuffer pyBuf = new StringBuffer();
		char[] cArray = cn.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < cArray.length; i++) {
			FileLogger.debug("NEVER",  String.valueOf(cArray[i]));
			// Characters at or below 128 are kept as they are. Others are looked up, and the first
			// letter of the first reading is used for characters with several readings. Characters
			// with no reading return null and are dropped: "北京a1" becomes "BJA1" after
			// upper-casing.
			if (cArray[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							cArray[i], format);
					if (temp != null) {
						pyBuf.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pyBuf.append(cArray[i]);
			}
		}
		return pyBuf.toString().toUpperCase().trim();
	}
	
	public static synchronized boolean isRapidClick() {
	    long currentTime = System.currentTimeMillis();        
	    long timeD = currentTime - lastClickTime;        
	    // A click within 1000 ms is rapid and does not move lastClickTime, so the window runs from
	    // the last accepted click: clicks at 0, 600 and 1100 ms give false, true, false. A gap of
	    // 0 or less counts as not rapid and resets the time. The method is synchronized, so the
	    // read and write of lastClickTime happen together.
	    if ( 0 < timeD && timeD < 1000) {     
	        return true;        
	    }        
	    lastClickTime = currentTime;        
	    return false;    
	}


	private static String cachedText = "";
	private static String pendingText = ""; 
	private static int counter = 0;

	public static boolean flagB=false;
	public static boolean pullRefreshing=false;
	public static int maxSize=1000;
	/**
	 * 检查网络是否联通
	 * @param con
	 * @return
	 */
	public static boolean isNetworkConnected(Context con) {
		boolean result = false;
		// Any exception, such as a missing network-state permission, leaves the result false.
		try {
			ConnectivityManager cm = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();

			if (network != null && network.isConnected()) {
				result = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 是否为Google相册的Uri
	 * @param uri
	 * @return
	 */
	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}

	
	/**
	 * 获取IMSI
	 * @param context
	 * @return
	 */
	public static String getSubscriberId2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// A null id from TelephonyManager becomes "", so callers always get a non-null string.
		String subid = telephonyManager.getSubscriberId();
		if(null == subid){
			return "";
		}
		return subid;
	}

	/**
	 * 获取IMEI
	 * @param context
	 * @return
	 */
	public static String getDeviceId2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if(null == deviceId){
			return "";
		}
		return deviceId;
	}	
	
	/**
	 * 获取版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context)
	{
		// Uses the running package's own name; on failure it returns "" with no prefix, unlike
		// getAppVersionName.
		String version = "";
		try
		{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pinfo.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * Holds two formatters as instance fields; every caller of the singleton reuses the same two
	 * objects.
	 */
	public  static class DateFormatHelper
	{
		private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

		/**
		 * Synchronized on DateFormatHelper.class, so concurrent first calls create only one
		 * instance, which is stored in the outer dateHelper.
		 */
		public static synchronized DateFormatHelper getInstance()
		{
			if (dateHelper == null)
			{
				dateHelper = new DateFormatHelper();
			}
			return dateHelper;
		}
		
		/**
		 * 获取按照周一为首，周日为末的一年中的第几周
		 * @param myDate
		 * @return
		 */
		public int getWeekOfYear(Date myDate)
		{
			int week = 0;
			try
			{
				Calendar calendar = Calendar.getInstance();
				// With Monday first and a one-day minimum, week 1 is the week that contains 1
				// January, and a Sunday counts in the week of the Monday before it. On an
				// exception, such as a null date, 0 is returned.
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				calendar.setMinimalDaysInFirstWeek(1);
				calendar.setTime(myDate);
				week = calendar.get(Calendar.WEEK_OF_YEAR);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return week;
		}
		
		/**
		 * 获取当前日期字符串
		 * @return
		 */
		public String getFormattedDateTime()
		{
			Date curDate = new Date();
			return this.dateTimeFormat.format(curDate);
		}
		
		public String getDateCompact()
		{
			Date curDate = new Date();
			return this.dayFormat.format(curDate);
		}
		
		public String getMonthText()
		{			
			Date curDate = new Date();	
			String stmp = this.dayFormat.format(curDate);
			// dayFormat gives yyyyMMdd, so characters 4 to 6 are the two-digit month with its
			// leading zero, such as "03".
			stmp = stmp.substring(4, 6);
			return stmp;
		}
		
		public String getYearText()
		{			
			Date curDate = new Date();	
			String stmp = this.dayFormat.format(curDate);
			stmp = stmp.substring(0,4);
			return stmp;
		}
	}

	public static void addShortcut(Context context) {
		// Legacy launcher broadcast: the launcher itself decides whether to add the shortcut. The
		// app needs the matching install-shortcut permission.
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// 快捷方式的图标 
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(context, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		// 快捷方式的动作
		ComponentName component = new ComponentName(context
				.getPackageName(), context.getPackageName() + ".EntranceActivity");
		// The shortcut opens the EntranceActivity class in the app's own package as a launcher
		// entry.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN)
				.setComponent(component);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		context.sendBroadcast(shortcut);
	}

	
    /**
     * 末字母大写
     * @param str
     * @return
     */
    public static String capitalizeLast(String str)
    {
    	// The string must be non-empty, or charAt throws. "abc" becomes "abC"; a last character
    	// with no upper case, such as a digit, is rebuilt unchanged.
    	if (!(Character.isUpperCase(str.charAt(str.length() - 1))))
		{
			String prevStr = str.substring(0, str.length() - 1);
			str = prevStr + Character.toUpperCase(str.charAt(str.length() - 1));
		}
		return str;
    }
	
	
	
}
