/*
 * Loads the points goods list for a MyScoreActivity. startQuery builds a signed URL with no
 * parameters and runs a JfGoodsListTask thread. onData parses the reply into a ScoreData with the
 * available points, the info entries and the moregoods entries. The result code is stored in the
 * static MyScoreActivity.secondIndex, and the data reach the activity through setScoreData only
 * while the request field is set.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.MyScoreActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JfGoodsListQuery implements HttpService.HttpCallback {
    private final int timeout = 1800;
    public final String cacheKey;
    String requestUrl;
    HttpService request = null;
    private final MyScoreActivity activity;
    private final HttpService.DataListener listener;

    public JfGoodsListQuery(MyScoreActivity activity, HttpService.DataListener listener) {
        // The cache key is the configured key prefix followed by "jfGoodsList".
        this.cacheKey = BjApplication.appConfig.keyPrefix + "jfGoodsList";
        this.activity = activity;
        this.listener = listener;
    }

    private void parseStream(InputStream inStream) throws IOException, JSONException {
        String response = HttpService.readStream(inStream);
        FileLogger.info("jfGoodsList", "the content is : ");
        FileLogger.info("HttpService", "jfGoodsList---------" + response);
        JSONObject rootObj = new JSONObject(response);
        int index = rootObj.getInt("result");
        FileLogger.info("jfGoodList", "ret==" + index);
        // The result code is stored before branching, so error replies update secondIndex too.
        MyScoreActivity.secondIndex = index;
        if (index == 0) {
            MyScoreActivity.ScoreData item = new MyScoreActivity.ScoreData();
            item.total = rootObj.optInt("available");
            JSONArray infoArray = rootObj.optJSONArray("info");
            item.items = new ArrayList();

            int itemArray;
            JSONObject entry;
            MyScoreActivity.ScoreData.ScoreEntry scoreEntry;
            // Each entry maps id to title, name to content and score to date. Both arrays come
            // from optJSONArray, so a missing array makes isNull throw a NullPointerException,
            // which onData reports as code 10002.
            for (itemArray = 0; !infoArray.isNull(itemArray); ++itemArray) {
                entry = (JSONObject) infoArray.get(itemArray);
                scoreEntry = new MyScoreActivity.ScoreData.ScoreEntry();
                scoreEntry.title = entry.optString("id");
                scoreEntry.content = entry.optString("name");
                scoreEntry.date = entry.optString("score");
                item.items.add(scoreEntry);
            }

            JSONArray itemArray1 = rootObj.optJSONArray("moregoods");
            item.history = new ArrayList();

            for (itemArray = 0; !itemArray1.isNull(itemArray); ++itemArray) {
                entry = (JSONObject) itemArray1.get(itemArray);
                scoreEntry = new MyScoreActivity.ScoreData.ScoreEntry();
                scoreEntry.title = entry.optString("id");
                scoreEntry.content = entry.optString("name");
                scoreEntry.date = entry.optString("score");
                item.history.add(scoreEntry);
            }

            if (this.request != null) {
                this.activity.setScoreData(item);
            }

            // loadDataFinish is sent even when setScoreData was skipped because request was null.
            this.listener.loadDataFinish();
        } else {
            // A nonzero result reports code 10001 with errmsg, which is empty when absent.
            String errorMessage = rootObj.optString("errmsg");
            this.listener.loadDataError(10001, errorMessage);
        }

    }

    public void startQuery() {
        this.requestUrl = HttpService.buildSignedUrl("/app/jfGoodsList", (Map) null);
        (new Thread(new JfGoodsListTask(this))).start();
    }

    @Override
    public void onError(int errorCode, String desc) {
        this.listener.loadDataError(errorCode, desc);
    }

    @Override
    public void onData(InputStream inStream) {
        try {
            // Any read or parse exception becomes code 10002, and the stream is closed afterwards
            // either way.
            this.parseStream(inStream);
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.loadDataError(10002, "Error parsing xml.");
        }

        try {
            inStream.close();
        } catch (IOException ignored) {
        }

    }
}
