/*
 * Public entry point of the SDK, a singleton created on first use. Every public operation except
 * getInstance, init and isInit first requires initialisation and throws an Exception "no
 * initialize" otherwise. init hands setup to a single-thread executor, and the SDK counts as
 * initialised once that task stores the context. Numbers are parsed into a PhoneNumberKey, whose
 * display number keys the user marks in NumberDatabase and the requests to the network classes.
 * Uploading or cancelling a mark on the server also writes or removes the matching local user
 * mark.
 */
package com.evrovan.hmt.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.hmt.sdk.database.NumberDatabase;
import com.evrovan.hmt.sdk.number.NumberManager;
import com.evrovan.hmt.sdk.net.NumberCanceler;
import com.evrovan.hmt.sdk.net.NumberQuery;
import com.evrovan.hmt.sdk.net.NumberUploader;
import com.evrovan.hmt.sdk.net.search.HintService;
import com.evrovan.hmt.sdk.net.search.NearbySearch;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 标记搜索服务类，这是对外接口
 **/
public class HmtSdkManager
{	
	private static HmtSdkManager instance = null;	
	/**
	 * Written by HmtSdkInitTask on the pool thread; volatile so other threads see the write, and a
	 * non-null value means initialisation is done.
	 */
	volatile Context mContext; 
	private ExecutorService mPool;//线程池
	private HmtSdkManager()
	{
		 mPool = Executors.newSingleThreadExecutor();
	}
	private boolean deleteUserMark(String phoneNumber) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
        // Keyed by display number, the same key that insertUserMark and getUserMark use.
        PhoneNumberKey numberKey= NumberManager.getInstance().parseNumber(phoneNumber);         
      return NumberDatabase.getInstance().removeUserMark(numberKey.getDisplayNumber());
	}	/**
	 * 单例模式，获得unique实例
	 * @return    HmtSdkManager的实例
	 **/
	public static HmtSdkManager getInstance()
	{
		// The whole null check is locked, so concurrent first calls still create only one
		// instance.
		synchronized(HmtSdkManager.class)
		{
			if (instance == null)
			{
				instance = new HmtSdkManager();
			}
		}
		return instance;
	}
	private boolean insertUserMark(String phoneNumber,String tag) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
        PhoneNumberKey numberKey= NumberManager.getInstance().parseNumber(phoneNumber); 
      return NumberDatabase.getInstance().setUserMark(numberKey.getDisplayNumber(),tag);
	}
	/**
	 * 取消上报标记
	 * @param  phoneNumber 取消的号码
	 * @param  tag 取消的标记内容 如诈骗、广告之类
	 * @return  是否取消成功
	 **/
	public boolean cancelMark(String phoneNumber,String tag) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
        PhoneNumberKey numberKey= NumberManager.getInstance().parseNumber(phoneNumber);   
        boolean cancelled=false;
        
        NumberCanceler canceler=new NumberCanceler(mContext);    
        cancelled =canceler.cancelNumber(numberKey.getDisplayNumber(), tag);
        // The local user mark is removed only after the server confirms the cancel; a failed
        // cancel leaves it in place.
        if(cancelled)
        {
        	deleteUserMark(phoneNumber);
        }
        return cancelled;
	}
	/**
	 * 本地库中检查标记
	 * @param  phoneNumber 要查询的号码
	 * @return   号码标记类型
	 **/
	public HMTNumber checkNumberFromLocal(String phoneNumber) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
		HMTNumber result =null;
		// An empty or null number returns null before any call is recorded.
		if(TextUtils.isEmpty(phoneNumber))
		{
			return result;
		}
		// Counts every non-empty lookup, whether or not it hits.
		NumberDatabase.getInstance().recordCall();
        PhoneNumberKey numberKey= NumberManager.getInstance().parseNumber(phoneNumber); 
		String userMark = NumberDatabase.getInstance().getUserMark(numberKey.getDisplayNumber());
		// A user's own mark wins over the local table and is not counted as a local hit; a number
		// the user marked returns a USER_MARK result even if the table also lists it.
		if (!TextUtils.isEmpty(userMark))
		{
			result=new HMTNumber(phoneNumber, userMark);
			return result;
		}
		result = NumberManager.getInstance().getLocalNumber(numberKey);
		if (result != null)
		{
	      NumberDatabase.getInstance().recordLocalHit();			
	      return result;
		}
		// Falls back to queryNumber when getLocalNumber finds nothing; a hit from either counts as
		// a local hit.
		result = NumberManager.getInstance().queryNumber(numberKey);
		if (result != null)
		{
		  NumberDatabase.getInstance().recordLocalHit();
		}
		return result;
	}	
	/**
	 * 在线库中检查号码标记
	 * @param  phoneNumber 要查检的号码
	 * @return   号码标记类型
	 **/
	public HMTNumber checkNumberFromNet(String phoneNumber)throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
		HMTNumber result =null;
		if(TextUtils.isEmpty(phoneNumber))
		{
			return result;
		}
		NumberDatabase.getInstance().recordCall();
        PhoneNumberKey numberKey= NumberManager.getInstance().parseNumber(phoneNumber); 
		NumberQuery query=new NumberQuery(mContext);
		result=query.fetchNumber(numberKey.getDisplayNumber());
		if(result!=null)
	    {
		  NumberDatabase.getInstance().recordNetHit();			
	    }
		return result;
	}	
	public Map getAllUserMark() throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
        return NumberDatabase.getInstance().getAllUserMark();
	}	
	public ArrayList getHint(String number,String userInputPrefix) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
		HintService hintService=new HintService(mContext);
        return hintService.getHint(number, userInputPrefix);
	}	
	/**
	 * 获得本地号码表版本号
	 * @return   版本号
	 **/
	public String getLocalNumberVersion() throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
		return NumberManager.getInstance().getLocalNumberVersion();
	}
	/**
	 * 返回本地号码表不完整的子表
	 * @return  类别号ArrayList
	 **/
	
	public ArrayList getPartLocalNumber() throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
		return NumberManager.getInstance().getPartLocalNumber();
	}

	/**
	 * 获得用户对number的标记
	 * @param  phoneNumber 要查检的号码
	 * @return   用户对该号码的标记内容
	 **/
	
	public String getUserMark(String phoneNumber) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
	    PhoneNumberKey numberKey=NumberManager.getInstance().parseNumber(phoneNumber);
	    return NumberDatabase.getInstance().getUserMark(numberKey.getDisplayNumber());
	}

	/**
	 * 初始化sdk
	 * @param  context 当前应用程序context实例
	 **/
	public void init(Context context)
	{
		try 
		{
		  // The task runs on the pool thread, so init returns before setup finishes and isInit can
		  // stay false for a while. shutdown lets the queued task finish but rejects later tasks,
		  // so a second init call fails and its error is only printed.
		  mPool.execute(new HmtSdkInitTask(this,context));		  
		  mPool.shutdown();					
		} 
		catch (Exception e) 
		{	
			e.printStackTrace();
		} 
	} 
	public boolean isInit()
	{//判断sdk是否already初始化
		return mContext != null;
	}	
	/**
	 * 判断后台号码表是否需要更新
	 * @return   是否需要升级
	 **/
	public boolean isNeedUpdate()
	{
		try
		{
			if(!isInit())
			{//sdk是否already初始化
				throw new Exception("no initialize");
			}
			// The "no initialize" Exception is caught along with everything else and rethrown
			// unchanged through sneakyThrow, although this method declares no checked exception.
			return NumberManager.getInstance().isNeedUpdate();
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}	
	/**
	 * 搜索附近结果
	 * @param  query 关键字
	 * @return   搜索结果列表
	 **/
	public ArrayList search(String phoneNumber,String query, double latitude,double longitude,int start) throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}		
		NearbySearch service = new NearbySearch(mContext);		
		return service.search(phoneNumber,query,latitude, longitude ,start);
	}	
	/**
	 * 开始更新本地库
	 **/
	public boolean startUpdate()
	{
		try
		{
			if(!isInit())
			{//sdk是否already初始化
				throw new Exception("no initialize");
			}
			return NumberManager.getInstance().startUpdate();
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}	
	/**
	 * 上报标记
	 * @param  phoneNumber 上报标记的号码
	 * @param  tag 上报的标记内容 如诈骗、广告之类
	 * @return  是否上报成功
	 **/
	public boolean uploadMark(String phoneNumber,String tag)throws Exception
	{
		if(!isInit())
		{//sdk是否already初始化
			throw new Exception("no initialize");
		}
		PhoneNumberKey numberKey=NumberManager.getInstance().parseNumber(phoneNumber);
		NumberUploader uploader=new NumberUploader(mContext);
		boolean uploaded=uploader.uploadNumber(numberKey.getDisplayNumber(),tag);
		// The local user mark is written only after the upload succeeds, so getUserMark and
		// checkNumberFromLocal see it afterwards.
		if(uploaded)
		{
			insertUserMark(phoneNumber,tag);
		}
		return uploaded;	
	}	
	/**
	 * 不声明受检异常而原样抛出
	 **/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Erasure makes the cast unchecked, so any Throwable is thrown as it is. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the
		// method never returns.
		throw (T) thrown;
	}
}
