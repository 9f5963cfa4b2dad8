/*
 * Copies four data files from the app's assets into the cache directory and passes their paths to
 * CmccLib.initLoc, so that phone-number location lookups through findLoc can read them. A lazily
 * created singleton runs this setup once: getInstance builds it from the application instance if
 * none exists, and init can build it earlier from any context. The two native matching methods
 * need their library loaded, for example through loadLibrary, before they are called.
 */
package com.chinamobile.contacts.im.jni;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import standin.contacts.CmccLib;

public class Jni {
	private Context mContext;
	private static Jni instance;

	/**
	 * A file that already exists in the cache is reused and never refreshed from assets. Any
	 * exception is only printed, so construction and initLoc still go ahead.
	 */
	private void copyFile(String fileName) {
		File file = new File(mContext.getCacheDir() + "/" + fileName);
		if (!file.exists()){
			InputStream inputStream;
			try {
				inputStream = mContext.getAssets().open(fileName);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inputStream.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				inputStream.close();
				out.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public Jni(Context context) {
		this.mContext = context;
		copyFile("data.txt");
		copyFile("data1.txt");
		copyFile("data2.txt");
		copyFile("data3.txt");

		// The paths are passed in copy order, so data, data1, data2 and data3 become path105,
		// path186, pathGD and pathLT.
		initLoc(mContext.getCacheDir() + "/data.txt", mContext.getCacheDir()
				+ "/data1.txt", mContext.getCacheDir() + "/data2.txt",
				mContext.getCacheDir() + "/data3.txt");
	}

	/** The native library is not to be had: initLoc and findLoc go to its stand-in. */
	public static void initLoc(String path105,
			String path186, String pathGD,
			String pathLT) {
		CmccLib.initLoc(path105, path186, pathGD, pathLT);
	}

	public static synchronized Jni getInstance() {
		if (instance == null) {
			init(BjApplication.getInstance());
		}
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new Jni(context);
		}
	}
	
	public static String findLoc(String phone) {
		return CmccLib.findLoc(phone);
	}
	
	public static native int indexOfName(String source, String target);
	
	public static native int match(String source, String target);
	
	public static void loadLibrary() {
		System.loadLibrary("cmcc");
	}
}
