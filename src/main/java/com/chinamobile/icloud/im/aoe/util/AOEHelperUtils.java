/*
 * Static helpers for AOI registration and device identity. The device id comes from preferences
 * or, failing that, from a backup file on external storage named after the IMEI, and a new random
 * UUID is used when neither holds a usable value. The id is written back to whichever store lacked
 * it. Other helpers read the AOI token and the registration and binding status from the same
 * preferences file.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class AOEHelperUtils {
	private static final String TAG = "Caiyun AOEHelperUtil";
	/**
	 * 注册AOI服务
	 * <p/>
	 * <li>注册结果通过AOI回调返回</li>
	 * 
	 * @param context
	 *            Application Context
	 * @param appid
	 *            应用的APPID
	 * @param imei
	 *            IMEI
	 */

	public static void doRegister(Context context, String appid, String imei) {
		// Only hands off to AoiManager; the outcome comes later through the AOI callback, not as a
		// return value.
		AoiManager.getInstance(context).doRegister(appid, imei);
	}
	
	/*******
	 * get device_id
	 ********/
    public static String getDeviceId(Context context) {
        // getDeviceId and getUUID both do the full lookup, so either may create and save a new id.
        return getAndSaveDevice_id(context);
    }
	
	
	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	public static final String UUID_BACKUP_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ "/data/";

	public static String getUUID(Context context) {
		return getAndSaveDevice_id(context);
	}
	
	
	/************
	 * Get and save device_id
	 * 首先查找shared
	 * 	没有		SD卡未挂载则生成UUID并存放到shared
	 * 			查找UUID backpath文件
	 * 		没有		生成UUID 并存放到shared和backpath
	 * 		有		为空或大于maxLength则重新生成Device_id写入shared和backpath
	 * 				否则device_id写入shared
	 * 有		将device_id写入backpath
	 * @param context
	 * @return
	 **************/
	public static String getAndSaveDevice_id(Context context) {
		boolean isDevice_idChanged = false;
		String tempstr = "";
		// The mode 0 passed here has no effect, since getSharedPreferences picks the mode itself.
		SharedPreferences share = getSharedPreferences(context,
				AOEConfig.AOIDATA, 0);
		tempstr = share.getString(AOEConfig.DEVICE_ID,
				"");
		// The file is resolved before the branch, so the IMEI is read on every call, even when
		// preferences already hold the id.
		File tempfile = getDevice_ID_SDFileObj(context);
		
		
		Log.d(TAG, "GET shared device_id:"+tempstr);
		
		// An id already in preferences wins; it is only copied to the backup file, in case that
		// file was lost.
		if(tempstr != null && !tempstr.equals("")) {
			saveDevice_id(false, true, tempstr, tempfile, context);
		} else {
			
		    boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		    
			if(isMounted) {
			    try {
                    // A missing file is created empty at once and the id is marked changed, so a
                    // new UUID fills both stores.
                    if(!tempfile.exists()) {
                        tempfile.getParentFile().mkdirs();
                        tempfile.createNewFile();
                        isDevice_idChanged = true;
                    } else {
                        tempstr = getDevice_idFromSD(context);
                        Log.d(TAG, "getDevice_idFromSD(), device_id="+tempstr);
                        Log.d(TAG, "getDevice_idFromSD() length=" + (tempstr !=null?tempstr.length():0));
                        // An existing file is accepted unless it is empty or longer than
                        // UUID_MAX_LENGTH, e.g. a 36-character UUID left behind after app data was
                        // cleared is reused and copied back into preferences.
                        if(tempstr == null || tempstr.equals("") || tempstr.length() > AOEConfig.UUID_MAX_LENGTH ) {
                            isDevice_idChanged = true;
                        }
                    }
                } catch (Exception e) {
                    
                    e.printStackTrace();
                    // Any file error also forces a new UUID.
                    isDevice_idChanged = true;
                }
			    
			    if(isDevice_idChanged){
			        tempstr = UUID.randomUUID().toString();
			        Log.d(TAG, "getAoiJsonObj(), UUID=" + tempstr);	        
			    }
			} else {
				// Without mounted storage a new UUID goes to preferences only, because
				// isDevice_idChanged stays false and nothing is written to the card.
				tempstr = UUID.randomUUID().toString();
		        Log.d(TAG, "not mount and no share getAoiJsonObj(), UUID="+tempstr);
			}
			
			// Arguments here mean: always store in preferences, and write the file only when a new
			// id was made.
			saveDevice_id(true, isDevice_idChanged, tempstr, tempfile,
					context);
		}

		return tempstr;
	}
	
	
	/**
	 * In spite of its name, the first flag only decides the preferences write and doWRSD decides
	 * the file write.
	 */
	private static void saveDevice_id(boolean isDevice_idChanged, boolean doWRSD, final String tempstr, final File tempfile,
			Context context) {
		
		Log.d(TAG, "saveDevice_id = save2shared"+isDevice_idChanged);
		if(isDevice_idChanged) {
			Log.d(TAG, "saveDevice_id = device_id"+tempstr);
			SharedPreferences share = getSharedPreferences(context, AOEConfig.AOIDATA, Context.MODE_PRIVATE);
			share.edit().putString(AOEConfig.DEVICE_ID, tempstr).commit();
		}
		
		if(doWRSD) {
			// The file is written on a background thread, so the id can be returned before the
			// backup exists, and a write failure is only logged.
			new Thread(){

				@Override
				public void run() {
				    FileOutputStream stream = null;
					try {
						if(!tempfile.exists()) {
							tempfile.getParentFile().mkdirs();
							tempfile.createNewFile();
						}
						stream = new FileOutputStream(tempfile);
						stream.write(tempstr.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(stream!=null)
							try {
								stream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}

				}
				
			}.start();
		}
		
	}


	/*************
	 * get file in sd named device_id
	 * @param context
	 * @return
	 ************/
	public static File getDevice_ID_SDFileObj(Context context){
		String IMEI= getIMEI(context);
		// The backup file lives in a fixed folder under the external data path, with the IMEI as
		// its name.
		return new File(UUID_BACKUP_PATH + "com.chinamobile.contacts.im/" + IMEI);
	}
	
	/**********
     * get device_id from file
     * @param context
     * @return
     ***********/
    public static String getDevice_idFromSD(Context context) {
        FileInputStream stream = null;
        StringBuffer tempstr = new StringBuffer();
        String returnStr = "";
        try {
            File tempfile = getDevice_ID_SDFileObj(context) ;
            stream = new FileInputStream(tempfile);
            // Reads in 128-byte chunks until end of stream; any failure returns the empty string,
            // which the caller treats as invalid.
            byte [] tempDeviceIDByte = new byte[128];
            
            int readBytes ;
            while((readBytes = stream.read(tempDeviceIDByte)) != -1) {
                tempstr.append(new String(tempDeviceIDByte,0,readBytes));
            }
            returnStr = tempstr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(stream != null)
                try {
                    stream.close();
                } catch (Exception e) {}
        }
        return returnStr;
    }
	/**
	 * 获取AOI的Token
	 * 
	 * @param context
	 *            Application Context
	 */
	public static String getAoiToken(Context context) {

		SharedPreferences share = getSharedPreferences(context,
				AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
		return share.getString(AOEConfig.AOI_TOKEN, "");
	}

	/***
	 * 获取手机的IMEI号
	 * 
	 * @param bContext
	 */
	public static String getIMEI(Context bContext) {
		TelephonyManager telMgr = (TelephonyManager) bContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the IMEI from TelephonyManager, which needs the phone-state permission.
		return telMgr.getDeviceId();
	}

	public static SharedPreferences getSharedPreferences(Context mContext,
			String mName, int mode) {
		SharedPreferences share;
		// Above API 10 the file is opened in multi-process mode whatever mode the caller passes.
		// On older releases MODE_PRIVATE is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			share = mContext.getSharedPreferences(mName,
					Context.MODE_MULTI_PROCESS);
		} else {
			share = mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
		}
		return share;
	}

	// auto genarate aoi params
	public static String generateString(int len) {
		StringBuffer sb = new StringBuffer();
		Random random = new Random();
		for (int i = 0; i < len; i++) {
			sb.append(random.nextInt());
		}
		return sb.toString();
	}
	
	
	/**
	 * AOE是否注册成功
	 * @param context
	 * @return 是否注册成功
	 */
	public static boolean is_reg_success(Context context){
		SharedPreferences share = getSharedPreferences(context,
				AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
		String status = share.getString(AOEConfig.QUERY_REG_STATUS, "");
		
		
		// Missing or different values give false; only STATUS_SUS gives true.
		return status != null && status.equals(AOEConfig.STATUS_SUS);
	}
	/**
	 * AOE绑定手机号是否成功
	 * @param context
	 * @return 
	 */
	public static boolean is_bind_success(Context context){
		SharedPreferences share = getSharedPreferences(context,
				AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
		String status = share.getString(AOEConfig.QUERY_BIND_STATUS, "");
		
		
		return status != null && status.equals(AOEConfig.STATUS_SUS);
	}
}
