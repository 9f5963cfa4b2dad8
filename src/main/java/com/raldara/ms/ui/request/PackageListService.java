/*
 * Loads one package-list section into a caller-supplied MenuTree.MenuSection and skips the network
 * when that section is already marked checked. requestPackageList either reports loadDataFinish at
 * once and returns true, or builds a URL from the params string and starts
 * PackageListRequestRunnable on a new thread and returns false. parseJson always stores the result
 * code and errmsg. On code 0 it also stores the title and descr as id, plus a single MenuEntry
 * holding one ServiceItem per element of info. Setting checked on success is what lets the next
 * requestPackageList call answer from memory.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MenuTree;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 业务包列表查询
 * 
 */
public class PackageListService implements HttpService.HttpCallback
{
    
    private final String serviceName = "PackageListService";
    
    private final Context context;
    
    private HttpService.DataListener listener = null;
    
    /**
     * A path string supplied by the caller and used as the first argument to buildUrlWithPath.
     */
    private String params = "";
    
    private MenuTree.MenuSection packageData = null;
    
    private boolean initialized = true;
    
    /**
     * 
     * 创建一个新的实例 PackageListService.
     * 
     * @param context
     * @param packageData
     * @param listener
     * @param params
     */
    public PackageListService(Context context, MenuTree.MenuSection packageData, HttpService.DataListener listener,
            String params)
    {
        this.listener = listener;
        this.packageData = packageData;
        this.context = context;
        this.params = params;
    }
    
    private void startRequest(final String url)
    {
        new Thread(new PackageListRequestRunnable(this, url)).start();
    }
    
    /**
     * 解析Json
     */
    private void parseJson(JSONObject json)
            throws JSONException
    {
        
        // resultCode and message are set before the code check, so error responses keep the
        // server's errmsg.
        packageData.resultCode = json.getInt("result");
        
        packageData.message = json.optString("errmsg");
        
        if (packageData.resultCode == 0)
        {
            packageData.title = json.optString("title");
            packageData.checked = true;
            packageData.id = json.optString("descr");
            // Entries are cleared only on success; a failed response leaves the previous entries
            // in place.
            packageData.entries.clear();
            
            JSONArray jsonData = json.optJSONArray("info");
            
            // Without an info array the section ends up with no entries but is still marked
            // checked.
            if (jsonData != null)
            {
                // All items go into one entry, keyed by the same title as the section.
                MenuTree.MenuEntry entry = new MenuTree.MenuEntry();
                entry.key = json.optString("title");
                for (int i = 0; i < jsonData.length(); i++)
                {
                    // optJSONObject gives null for an element that is not an object, and the
                    // optInt call below then throws, which fails the whole parse.
                    JSONObject jsonPak = jsonData.optJSONObject(i);
                    
                    ServiceItem item = new ServiceItem();
                    
                    // Type codes are remapped. 3 becomes 1, and 0 becomes 2; optInt also gives 0
                    // when type is missing. Any other value, such as 5, or a server 1 or 2, passes
                    // through unchanged.
                    if (jsonPak.optInt("type") == 3)
                    {
                        item.type = 1;
                    }
                    else if (jsonPak.optInt("type") == 0)
                    {
                        item.type = 2;
                    }
                    else
                    {
                        item.type = jsonPak.optInt("type");
                    }
                    
                    item.isTy = jsonPak.optInt("isty");
                    item.isOrder = jsonPak.optInt("isorder");
                    item.subType = jsonPak.optInt("subtype");
                    item.isCancel = jsonPak.optInt("iscancel");
                    item.isChange = jsonPak.optInt("ischange");
                    item.isResub = jsonPak.optInt("isresub");
                    item.isSmsOrder = jsonPak.optInt("issmsorder");
                    // isNew and isHot start at 0 and become 1 only when the tag array holds
                    // exactly "new" or "hot", matched case-sensitively. For example,
                    // ["hot","sale"] sets only isHot.
                    item.isNew= 0;
                    item.isHot = 0;
                    item.tags = jsonPak.optJSONArray("tag");
                    if(item.tags!=null){
                    	for(int k=0;k<item.tags.length();k++){
                    		String tagStr = item.tags.getString(k);
                    		if(tagStr.equals("new")){
                    			item.isNew=1;
                    		}
                    		if(tagStr.equals("hot")){
                    			item.isHot=1;
                    		}
                    	}
                    }
                    item.name = jsonPak.optString("name");
                    item.bizCode = jsonPak.optString("bizcode");
                    item.no = jsonPak.optString("no");
                    item.detailUrl = jsonPak.optString("detailurl");
                    item.smsOrderCode = jsonPak.optString("smsordercode");
                    item.smsAddress = jsonPak.optString("smsaddress");
                    item.status = 1;
                    entry.products.add(item);
                }
                packageData.entries.add(entry);
            }
        }
    }
    
    @Override
    public void onError(int errCode, String msg)
    {
        if (null != listener)
        {
            // message holds the checked text, while the listener still receives the raw msg.
            packageData.message = BjApplication.checkErrorMsg(msg);
            listener.loadDataError(errCode, msg);
        }
    }
    
    public void parseResponse(MenuTree.MenuSection packageData, InputStream is)
            throws IOException, JSONException
    {
        String jsonStr = HttpService.readStream(is);
        
        FileLogger.info(serviceName, "the content is : ");
        
        FileLogger.info("HttpService", serviceName + "---------" + jsonStr);
        
        JSONObject root = new JSONObject(jsonStr);
        
        parseJson(root);
    }
    
    /**
     * parse JSON stream
     */
    @Override
    public void onData(InputStream is)
    {
        try
        {
            parseResponse(packageData, is);
            
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            // The return sits inside the null check. With no listener the code falls through, and
            // the final block does nothing either.
            if (null != listener)
            {
                packageData.message = "服务器返回协议解析失败";
                listener.loadDataError(-1, "服务器返回协议解析失败");
                return;
            }
        }
        
        if (null != listener)
        {
            listener.loadDataFinish();
        }
    }
    
    /**
     * 业务包列表查询
     * 
     * @return 已有加载过的数据时返回 true
     */
    public boolean requestPackageList()
    {
        boolean succeed = false;
        
        if ((packageData != null) && packageData.checked)
        {
            succeed = true;
            
            if (null != listener)
            {
                listener.loadDataFinish();
            }
        }
        else
        {
            HashMap<String, String> params = new HashMap<String, String>();
            // An empty map is passed, so only the caller's params string and the "&" separator go
            // into the URL.
            String serviceId = HttpService.buildUrlWithPath(this.params, params, "&");
            
            startRequest(serviceId);
        }
        
        return succeed;
    }
    
}
