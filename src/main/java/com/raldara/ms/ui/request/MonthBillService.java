/*
 * Fetches the monthly bill into a caller-supplied PriceOfferEntity and reuses its fields:
 * sortIndex holds the result code, description the timestamp, price, discountPrice and cost three
 * balances, and options the per-item charges. requestMonthBill stores the signed URL in url and
 * starts MonthBillRunnable on a new thread, which keeps its HttpService in client for
 * cancelRequest. On code 0 the fragment rebuilds its month labels and the listener gets
 * loadDataFinish. On any other code the fragment gets the error text as a pending title and the
 * listener gets error 1001. If no exception occurs, the bill is then published in
 * AppState.currentMonthBill.
 */
package com.raldara.ms.ui.request;

import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.PriceOfferEntity;
import com.raldara.ms.ui.entity.new5.ScoreEntity;
import com.raldara.ms.ui.service.CurrentBillFragment;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 月账单查询
 * 
 */
public class MonthBillService implements HttpService.HttpCallback
{
    
    private PriceOfferEntity bill = null;
    
    /**
     * This is the bill page: it supplies resources for the fallback message and receives the label
     * and title updates.
     */
    private final CurrentBillFragment service;
    
    private final HttpService.DataListener listener;
    
    /**
     * MonthBillRunnable sets this on the worker thread; it is null until then.
     */
    HttpService client = null;
    
    String url;
    
    public final String cachePath = BjApplication.appConfig.rootPath + "monthBill";
    
    /**
     * 
     * 创建一个新的实例 MonthBillService.
     * 
     * @param s 账单页面
     * @param p 账单数据
     * @param l 结果回调
     */
    public MonthBillService(CurrentBillFragment s, PriceOfferEntity p, HttpService.DataListener l)
    {
        bill = p;
        service = s;
        listener = l;
    }
    
    private void parseResponse(InputStream is)
            throws IOException, JSONException
    {
        String jsonStr = HttpService.readStream(is);
        
        FileLogger.info("monthBill", "the content is : " + jsonStr);
        FileLogger.info("HttpService", "monthBill---------" + jsonStr);
        JSONObject root = new JSONObject(jsonStr);
        // The timestamp is stored before the result check, so error responses keep it too.
        bill.description = root.optString("timestamp");
        // 解析JSON
        bill.sortIndex = root.getInt("result");
        if (bill.sortIndex == 0)
        {
            String name = root.optString("month");
            bill.name = name;
            // 检测返回的月份是否合法
            try
            {
                // The month must be all digits, with the month number taken from the fifth
                // character on. For example, "201803" gives 3 and passes, "201813" gives 13 and
                // fails, and "2018" fails because substring(4) is empty. bill.name is already set
                // when this check throws.
                Integer.parseInt(name);
                int month = Integer.parseInt(name.substring(4));
                if (month <= 0 || month > 12)
                    throw new JSONException("Invalid month.");
            }
            catch (NumberFormatException e)
            {
                throw new JSONException("Invalid month.");
            }
            catch (IndexOutOfBoundsException e)
            {
                throw new JSONException("Invalid month.");
            }
            
            // A missing or non-numeric balance becomes 0 instead of failing the parse.
            bill.price = (float)root.optDouble("mainbalance", 0d);
            
            bill.discountPrice = (float)root.optDouble("subonebalance", 0d);
            
            bill.cost = (float)root.optDouble("subtwobalance", 0d);
            
            JSONArray createStatuses = root.optJSONArray("info");
            List<ScoreEntity> entities = new ArrayList<ScoreEntity>();
            
            // A missing info array leaves createStatuses null, so this loop throws and onData
            // reports error 10002.
            for (int i = 0; i < createStatuses.length(); i++)
            {
                JSONObject createStatus = createStatuses.getJSONObject(i);
                
                ScoreEntity entity = new ScoreEntity();
                
                entity.label = createStatus.optString("name");
                
                entity.weight = (float)createStatus.optDouble("money", 0d);
                
                entities.add(entity);
                
                // Options are replaced with the list built so far on every pass and end up holding
                // all items. An empty info array leaves the old options untouched.
                bill.options.clear();
                bill.options.addAll(entities);
            }
            
            service.buildMonthLabels(bill.name);
            
            listener.loadDataFinish();
        }
        else
        {
            // A nonzero result without errmsg, or with an empty one, falls back to the common
            // message.
            bill.remark = root.optString("errmsg");
            if (root.has("errmsg"))
            {
                FileLogger.info("MyBill", "result!=0 errmsg==" + bill.remark);
            }
            if (TextUtils.isEmpty(bill.remark))
            {
                bill.remark = service.getResources().getString(R.string.client_msg_common);
            }
            
            service.setPendingTitle(bill.remark);
            
            listener.loadDataError(1001, bill.remark);
        }
        
        AppState.currentMonthBill = bill;
    }
    
    public void requestMonthBill()
    {
        url = HttpService.buildSignedUrl("/app/monthBill", null);
        new Thread(new MonthBillRunnable(this)).start();
    }
    
    @Override
    public void onError(int error, String msg)
    {
        // listener is called without a null check here and in the other callbacks, so it must be
        // non-null.
        listener.loadDataError(error, msg);
    }
    
    @Override
    public void onData(InputStream is)
    {
        try
        {
            parseResponse(is);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.loadDataError(10002, "current bill Error parsing xml.");
        }
        
        try
        {
            is.close();
        }
        catch (IOException e)
        {
            // ignore Exception!
        }
    }
    
    /**
     * Does nothing until the worker thread has set client, and any exception from abort is only
     * printed.
     */
    public void cancelRequest()
    {
        try
        {
            if (null != client)
            {
                client.abort();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
