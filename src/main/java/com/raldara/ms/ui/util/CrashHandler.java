/*
 * Replaces the thread-wide default uncaught-exception handler with one shared instance that writes
 * a crash report before the process ends. init() stores the log directory and context and
 * remembers the previous default handler. It must run first, because uncaughtException() treats a
 * crash as unhandled while either value is null. A handled crash starts a CrashUploader, fills
 * deviceInfo with the package version and Build fields, and writes them together with the stack
 * traces to a file; the process is then cleaned up and killed.
 */
package com.raldara.ms.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.raldara.ms.ui.BjApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 程序崩溃处理
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** 默认异常处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/** 上下文变量 */
	Context context;

	/** 设备信息 */
	private final Map deviceInfo = new HashMap();

	/** 日志文件名时间格式 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

	/**
	 * Null until init() runs; while it is null, handleCrash() returns false and no report is
	 * written.
	 */
	private String logDirectory = null;

	/**
	 * 单实例 
	 * */
	private static CrashHandler INSTANCE = new CrashHandler();

	/**
	 * 私有构造函数
	 */
	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// A handled crash gets a pause, cleanup and a kill. An unhandled crash with a previous
		// handler gets cleanup and is passed to that handler. An unhandled crash with no previous
		// handler also falls into the else branch, so the process is killed without a report.
		boolean isHandled = handleCrash(ex);
		if (!isHandled && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			BjApplication.releaseAll();
			AppState.reset();
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3000 ms pause gives the uploader started in handleCrash() that much time
				// before the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				FileLogger.error("CrashHandler", "error : ", e);
			}
			// 退出程序
			BjApplication.releaseAll();
			AppState.reset();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存到文件.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleCrash(Throwable ex) {
		if (ex == null || context == null || logDirectory == null) {
			return false;
		}

		// The uploader is created with this handler and started before deviceInfo is collected and
		// the file is written.
		CrashUploader uploader = new CrashUploader(this);
		uploader.start();

		collectDeviceInfo(context);

		saveCrashLog(ex);

		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null", so the map never holds a
				// null value.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			FileLogger.error("CrashHandler", "an error occured when collect package info", e);
		}
		// Reads every Build field by reflection. A field whose value is null throws on toString();
		// it is logged and skipped, and the loop goes on. Repeated calls overwrite the same keys.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				FileLogger.debug("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				FileLogger.error("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 */
	private void saveCrashLog(Throwable ex) {
		ex.printStackTrace();
		StringBuffer sb = new StringBuffer();
		// Writes one key=value line per deviceInfo entry, in HashMap order, ahead of the traces.
		for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) deviceInfo.entrySet())) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// After the full trace of ex, the trace of each cause in the chain is appended in turn.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			// The file is written only when external storage is mounted; otherwise the report is
			// dropped without any log. The name is "crash", then the 14 digits of yyyyMMddHHmmss,
			// then ".txt".
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(logDirectory);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String time = dateFormat.format(new Date());
				String fileName = "crash" + time + ".txt";
				FileOutputStream fos = new FileOutputStream(dir.getAbsolutePath() + File.separator + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			FileLogger.error("CrashHandler", "an error occured while writing file...", e);
		}
	}

	/**
	 * 异常处理初始化.
	 * 
	 * @param context
	 */
	public void init(Context context, String logDir) {
		this.logDirectory = logDir;
		this.context = context;
		// The handler that was the default before this call is kept, and it later receives crashes
		// that handleCrash() did not handle.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
}
