/*
 * Loads the user's package usage from "/app/myPackage", builds ComboSection lists from it and
 * passes them, with the server timestamp, to the owning MyComboActivity. load builds a signed URL
 * without parameters and runs MyPackageCacheOrLoadTask on a new thread with the refresh flag. A
 * reply delivered to onData is parsed, and its result code is stored in
 * BjApplication.myPackageResult. When loader is set, the raw JSON is cached under a per-user key.
 * The listener is called without null checks, so one must always be supplied.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.service.ComboSection;
import com.raldara.ms.ui.service.MyComboActivity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPackageRequest implements HttpService.ResponseListener {
    private final int cacheSeconds = 1800;
    /**
     * The key is built when the object is constructed, so BjApplication.account must already be
     * set. Its value is the user's key plus "myPackage".
     */
    public final String cacheKey = (BjApplication.account.userKey + "myPackage");
    final MyComboActivity activity;
    /**
     * A non-null value here is the condition for caching a successful reply.
     */
    HttpService loader = null;
    private final HttpService.DataListener listener;
    String url;

    public MyPackageRequest(MyComboActivity activity, HttpService.DataListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void parseResponse(InputStream inputStream) throws IOException, JSONException {
        String content = HttpService.readStream(inputStream);
        FileLogger.info("myPackage", "the content is : ");
        FileLogger.info("HttpService", "myPackage---------" + content);
        JSONObject jsonObject = new JSONObject(content);
        int result = jsonObject.getInt("result");
        BjApplication.myPackageResult.code = result;
        if (result == 0) {
            String timestamp = jsonObject.optString("timestamp");
            JSONArray infoArray = jsonObject.optJSONArray("info");
            List<ComboSection> sections = new ArrayList<>();
            // org.json's isNull(i) is also true for an index past the end, so the loop stops at
            // the end of the array or at the first JSON null entry.
            for (int i = 0; !infoArray.isNull(i); i++) {
                JSONObject infoObject = (JSONObject) infoArray.get(i);
                String title = infoObject.getString("title");
                String bizCode = infoObject.getString("bizcode");
                int isOrder = infoObject.getInt("isorder");
                // The detail URL is read with optString and may be empty. Each getString or getInt
                // key in this block is required, and a missing one aborts the whole parse.
                String detailUrl = infoObject.optString("detaiurl");
                int isCancel = infoObject.getInt("iscancel");
                int isChange = infoObject.getInt("ischange");
                int isResub = infoObject.getInt("isresub");
                JSONArray subInfoArray = infoObject.optJSONArray("subinfo");
                List<ComboSection.ComboSubItem> items = new ArrayList<>();
                for (int j = 0; !subInfoArray.isNull(j); j++) {
                    JSONObject subObject = (JSONObject) subInfoArray.get(j);
                    ComboSection.ComboSubItem item = new ComboSection.ComboSubItem();
                    item.name = subObject.getString("name");
                    // "remain" is stored in used and "total" in limit. The preformatted strings
                    // and "pre" are copied as given.
                    item.used = (float) subObject.getDouble("remain");
                    item.limit = (float) subObject.getDouble("total");
                    item.unit = subObject.getString("unit");
                    item.remaining = subObject.getString("remainstr");
                    item.total = subObject.getString("totalstr");
                    item.progress = (float) subObject.getDouble("pre");
                    items.add(item);
                }
                sections.add(new ComboSection(title, items, bizCode, isOrder, detailUrl, isCancel, isChange, isResub, 0));
            }
            if (this.loader != null) {
                // The raw JSON text is cached rather than the parsed sections.
                DataCache.get(this.activity).put(this.cacheKey, content);
            }
            // The activity receives the sections before the listener is told that loading
            // finished.
            this.activity.setPackageList(timestamp, sections);
            this.listener.loadDataFinish();
            return;
        }
        // For a non-zero result, nothing is cached and the activity is not updated. The listener
        // gets errmsg with code 10001, and that message may be empty.
        this.listener.loadDataError(10001, jsonObject.optString("errmsg"));
    }

    @Override
    public void onError(int errorCode, String message) {
        this.listener.loadDataError(errorCode, message);
    }

    @Override
    public void onData(InputStream inputStream) {
        try {
            parseResponse(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures, including a missing required key, reach the listener as code 10002.
            this.listener.loadDataError(10002, "Error parsing xml.");
        }
        // The stream is closed whether or not parsing succeeded, and errors while closing are
        // ignored.
        try {
            inputStream.close();
        } catch (IOException e) {
        }
    }

    public void load(boolean needRefresh) {
        // No parameters are sent. The URL is stored in the url field instead of being passed to
        // the task.
        this.url = HttpService.buildSignedUrl("/app/myPackage", (Map) null);
        new Thread(new MyPackageCacheOrLoadTask(this, needRefresh)).start();
    }
}
