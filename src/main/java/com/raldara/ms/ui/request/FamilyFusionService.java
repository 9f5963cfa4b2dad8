/*
 * Fetches family fusion data and fills a caller-supplied DetailEntity with it. query signs the
 * service path, starts the request on a new thread and returns at once, and the result arrives
 * later through onData or onError. onData reads the whole response as JSON, copies its fields into
 * the shared entity, then tells the DataListener that loading finished or failed.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.DetailEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyFusionService implements HttpService.ResponseListener {
    private HttpService.DataListener listener = null;
    private DetailEntity familyInfo = null;
    private final Context context;

    public FamilyFusionService(Context context, DetailEntity familyFusionInfo, HttpService.DataListener dataListener) {

        this.listener = dataListener;
        this.familyInfo = familyFusionInfo;
        this.context=context;
    }

    /**
     * Each call starts a separate thread; nothing here waits for it or limits how many run.
     */
    private void startRequest(String url) {
        new Thread(new FamilyFusionRequestTask(this, url)).start();
    }

    private void parseResult(JSONObject result) throws JSONException {
        // getInt throws if "result" is missing or not numeric, and onData turns that into the
        // parse-failure report. Only code 0 refreshes the content below; any other code leaves the
        // previous items, titles and detail in place.
        this.familyInfo.code = result.getInt("result");
        this.familyInfo.remark = result.optString("errmsg");

        if (this.familyInfo.code == 0) {
            this.familyInfo.items.clear();
            this.familyInfo.title = result.optString("misdn");
            this.familyInfo.subtitle = result.optString("totalsubused");
            this.familyInfo.summary = result.optString("mainfree");

            JSONArray infos = result.optJSONArray("info");
            if (infos != null) {
                for (int i = 0; i < infos.length(); i++) {
                    final DetailEntity.Link familyItem = new DetailEntity.Link();
                    JSONObject userJson = infos.optJSONObject(i);
                    familyItem.label = userJson.optString("sub");
                    familyItem.href = userJson.optString("subused");
                    this.familyInfo.items.add(familyItem);
                }
            }

            // The old detail is dropped first, so a response without a non-empty flowinfo object
            // leaves detail null.
            if(this.familyInfo.detail!=null){
                this.familyInfo.detail=null;
            }
            JSONObject flowinfo;
            if(result.has("flowinfo")&&result.optJSONObject("flowinfo").length()!=0){
                flowinfo=result.optJSONObject("flowinfo");
                this.familyInfo.detail=this.familyInfo.new DetailInfo();
                this.familyInfo.detail.url=flowinfo.optString("url");
                this.familyInfo.detail.title=flowinfo.optString("title");
                this.familyInfo.detail.subtitle=flowinfo.optString("subtitle");
                this.familyInfo.detail.summary=flowinfo.optString("name");
            }
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        if (this.listener != null) {
            // The message is set only when a listener exists; with no listener the error is
            // ignored.
            this.familyInfo.message = BjApplication.checkErrorMsg(error);
            this.listener.loadDataError(errorCode, error);
        }
    }

    public void parseResponse(DetailEntity familyFusion, InputStream in) throws IOException, JSONException {
        // Reads the entire stream into a string before parsing, so a malformed body fails here as
        // a JSONException.
        String content = HttpService.readStream(in);
        JSONObject result = new JSONObject(content);
        FileLogger.info("mainFamilyFusion", "the content is : ");
        FileLogger.info("HttpService", "mainFamilyFusion" + "---------" + content);
        parseResult(result);
    }

    @Override
    public void onData(InputStream in) {
        try {
            // Any exception from reading or parsing, including a missing result field, is reported
            // as code -1 and skips loadDataFinish.
            parseResponse(this.familyInfo, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.familyInfo.message = "服务器返回协议解析失败";
                this.listener.loadDataError(-1, "服务器返回协议解析失败");
                return;
            }
        }
        if (this.listener != null) {
            this.listener.loadDataFinish();
        }
    }

    public boolean query() {
        boolean bln = true;
        String serviceName = "/app/mainFamilyFusion";
        // Signs the fixed service path with a null second argument; the request itself then runs
        // asynchronously.
        String get_url = HttpService.buildSignedUrl(serviceName, null);
        System.out.println("getUrl" + get_url);
        startRequest(get_url);
        // Returns false after starting the thread; the outcome is delivered later through the
        // listener.
        bln = false;
        return bln;
    }
}
