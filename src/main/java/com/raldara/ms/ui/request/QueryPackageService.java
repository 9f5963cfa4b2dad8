/*
 * Fetches the voice, data, sms and mms values and their t_ totals from /app/qureyPackageYL and
 * hands them to MyMobileFragment.setUsage as one int array. load signs the URL into the url field
 * and starts QueryPackageCacheOrLoadTask with this service on a new thread. The reply arrives
 * through onData, which parses it and tells the listener. A successful reply text is cached under
 * cacheKey for 30 minutes when httpRequest is set.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.MyMobileFragment;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.cache.util.DataCache;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPackageService implements HttpService.ResponseListener {

    
    private final HttpService.DataListener listener;
    /**
     * Assigned in load before the task thread is started.
     */
    String url;
    /**
     * parseStream writes the cache only when this is non-null.
     */
    HttpService httpRequest = null;
    final MyMobileFragment flowView;
    /**
     * 30 minutes: 60 * 30 = 1800 seconds.
     */
    private final int cacheExpireSeconds = 60 * 30;
    public final String cacheKey;
    public QueryPackageService(MyMobileFragment flowView, HttpService.DataListener listener) {
        this.cacheKey = BjApplication.appConfig.cachePrefix + "qureyPackageYL";;
        this.flowView = flowView;
        this.listener = listener;
    }
    
    public void load() {
        url = HttpService.buildSignedUrl("/app/qureyPackageYL", null);        
        // cache lookup or request runs on a background thread
        new Thread(new QueryPackageCacheOrLoadTask(this)).start();
    }

    @Override
    public void onError(int statusCode, String msg) {
        // listener is final and used without a null check, so a non-null listener is required here
        // and in the parse paths.
        listener.loadDataError(statusCode, msg);
    }

    @Override
    public void onData(InputStream ins) {
        try {
            parseStream(ins);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure reports 10002; the stream is still closed below, and a failure to
            // close is ignored.
            listener.loadDataError(10002, "Error parsing xml.");
        }
        try {
            ins.close();
        } catch (IOException e) {
        }
    }

    private void parseStream(InputStream ins) throws IOException, JSONException {

        String xml = HttpService.readStream(ins);
        FileLogger.info("qureyPackageYL", "the content is : ");
        FileLogger.info("HttpService", "qureyPackageYL---------" + xml);
        JSONObject json = new JSONObject(xml);
        int result = json.getInt("result");
        if (result == 0) {
            
            // All eight counts are required; getInt throws on a missing or non-numeric field, so a
            // partial reply reports 10002 and setUsage is not called.
            int voiceRemain   = (int) json.getInt("voice");
            int voiceTotal    = (int) json.getInt("t_voice");
            int flowRemain    = (int) json.getInt("data");
            int flowTotal     = (int) json.getInt("t_data");
            int smsRemain     = (int) json.getInt("sms");
            int smsTotal      = (int) json.getInt("t_sms");
            int mmsRemain     = (int) json.getInt("mms");
            int mmsTotal      = (int) json.getInt("t_mms");
            
            // Pairs of value then t_ total in the order voice, data, sms, mms; e.g. usage[2] is
            // data and usage[3] is t_data.
            int[] usage = { voiceRemain, voiceTotal, flowRemain, flowTotal, smsRemain, smsTotal,
                    mmsRemain, mmsTotal };
            if (httpRequest != null) {
                // The raw reply text is cached rather than the array.
                DataCache.get(flowView.getActivity()).put(cacheKey, xml, cacheExpireSeconds);
            }
            flowView.setUsage(usage);
            listener.loadDataFinish();
        } else {
            // A non-zero result sends 10001 with errmsg, which is empty when absent.
            final String errmsg = json.optString("errmsg");
            listener.loadDataError(10001, errmsg);
        }
    }

    
}
