/*
 * Finds a storage root path on Android. It tries the primary external storage directory first,
 * then the volume list from StorageManager's getVolumePaths, called by reflection. The single
 * shared instance and the static context are set by getInstance, which must run before
 * getVolumePaths, or that method throws NullPointerException.
 */
package com.raldara.ms.ui.openshare.download.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取存储路径
 */
public class StoragePathHelper {
	private static StoragePathHelper instance;  
    private static Context appContext;  
    
    public static StoragePathHelper getInstance(Context context)  
    {  
        if(instance==null)  
        {  
            instance = new StoragePathHelper();  
        }  
        // The context is replaced on every call, so the latest caller's context is used for all
        // later lookups.
        appContext = context;  
        
        return instance;  
    }  
    
    /**
     * 获取存储卡位置
     */
    public String getStoragePath(){
    	String path=Environment.getExternalStorageDirectory().toString();
    	// The fallback can itself return null when no usable volume is found.
    	if (!PathUtil.isValid(path)) {
    		path=getExtSdCardPath();
		}
    	return path;
    }
    
	/**
     * 获取外接SD卡路径
     */
    public String getExtSdCardPath() {
        String path = null;
        String[] volumePaths = getVolumePaths();
        if(volumePaths!=null){
        	List<String> volumePathList = new ArrayList<String>();
        	for (String temp : volumePaths) {
        		if (PathUtil.isValid(temp)) {
					volumePathList.add(temp);
				}
			}
        	String SDPath = Environment.getExternalStorageDirectory().toString();
        	// The primary directory is dropped so the remaining entries can be counted as other
        	// volumes.
        	if (volumePathList.contains(SDPath)) {
        		volumePathList.remove(SDPath);
			}
        	// 除去内部存储之外只剩一个路径时，即为扩展存储卡路径
        	if (volumePathList.size() == 1) {
        		path = volumePathList.get(0);
        	}else {
        		// With zero or several other volumes, the primary directory is used if PathUtil
        		// accepts it, otherwise the result stays null.
        		if (PathUtil.isValid(SDPath)) {
        			path = SDPath;
				}
        	}
        }
        return path;
    }
    
    /**
     * 通过反射调用获取内置存储和外置sd卡根路径(通用)
     */
    public String[] getVolumePaths() {
    	if (appContext == null) throw new NullPointerException();  
    	
    	String[] xx = null;
    	Context context = appContext;
    	StorageManager sm =  (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        
        // 获取数据存储路径
        try {  
        	// Every reflection failure caught below is printed and turns into a null result, which
        	// getExtSdCardPath treats as no volumes.
        	xx = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
        } catch (NoSuchMethodException e) {  
            e.printStackTrace();  
            xx = null;
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
            xx = null;
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
            xx = null;
        } catch (InvocationTargetException e) {  
            e.printStackTrace();  
            xx = null;
        }
        return xx;
    }
}
