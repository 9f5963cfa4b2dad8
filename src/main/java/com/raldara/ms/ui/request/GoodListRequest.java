/*
 * Loads groups of recommended apps from "/app/queryGoodList" into a caller-supplied SettingsList.
 * Each group gets an icon, a description and an estimate worked out from the usage figure given at
 * construction. loadGoods signs the URL and starts GoodListCacheOrLoadTask on a new thread. A
 * reply that reaches onData is parsed, and parseResponse itself notifies the listener. When
 * cacheMode is 0 and at least one group came back, the raw JSON is also cached under a per-user
 * key. Network errors, parse errors and server failures all reach the listener as loadDataError.
 */
package com.raldara.ms.ui.request;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.SettingsList;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodListRequest implements HttpService.ResponseListener {
    /**
     * The constructor replaces this initial value with the account's userKey plus "queryGoodList",
     * so each user has a separate cache entry.
     */
    String cacheKey = getClass().getSimpleName();
    /**
     * Fresh replies are cached only while this is 0, and the constructor sets it to 0.
     */
    int cacheMode;
    private final String tag = "queryGoodList";
    private String url = null;
    public Context context = null;
    private HttpService.DataListener listener = null;
    private SettingsList entity = null;
    HttpService loader = null;
    int pageIndex;
    /**
     * fillItemInfo divides this by a per-category divisor. When it is 0 or below, the estimate
     * text is left unset.
     */
    private float usage;

    public GoodListRequest(Context ctx, HttpService.DataListener dataListener, SettingsList settingsList, float usage) {
        this.cacheMode = 0;
        this.loader = null;
        this.pageIndex = 0;
        this.context = ctx;
        this.listener = dataListener;
        this.entity = settingsList;
        this.url = "/app/queryGoodList";
        this.usage = usage;
        this.cacheKey = BjApplication.account.userKey + "queryGoodList";
    }

    private void parseResponse(SettingsList settingsList, InputStream in) throws IOException, JSONException {
        String content = HttpService.readStream(in);
        FileLogger.info("queryGoodList", "the content is : ");
        FileLogger.info("HttpService", "queryGoodList---------" + content);
        JSONObject json = new JSONObject(content);
        settingsList.reset();
        // The SettingsList fields are reused here: type holds the result code and title holds the
        // server timestamp.
        settingsList.type = json.getInt("result");
        settingsList.title = json.optString("timestamp");
        if (settingsList.type == 0) {
            // getJSONArray throws when "info" or "appinfo" is missing, which turns the reply into
            // a parse error reported by onData.
            JSONArray jsonArray = json.getJSONArray("info");
            for (int groupIndex = 0; groupIndex < jsonArray.length(); groupIndex++) {
                JSONObject group = (JSONObject) jsonArray.opt(groupIndex);
                SettingsList.SettingGroup settingGroup = new SettingsList.SettingGroup();
                settingGroup.id = group.optInt("id");
                settingGroup.name = group.optString("name");
                // fillItemInfo returns the object it was given, so filledGroup and settingGroup
                // are the same group.
                SettingsList.SettingGroup filledGroup = fillItemInfo(settingGroup);
                JSONArray appArray = group.getJSONArray("appinfo");
                for (int appIndex = 0; appIndex < appArray.length(); appIndex++) {
                    JSONObject app = (JSONObject) appArray.opt(appIndex);
                    SettingsList.SettingRecord item = new SettingsList.SettingRecord();
                    item.level = app.optInt("appindex");
                    item.note = app.optString("appname");
                    item.name = app.optString("packagename");
                    item.value = app.optString("adDetailurl");
                    filledGroup.items.add(item);
                }
                settingsList.records.add(filledGroup);
            }
            if (this.cacheMode == 0 && settingsList.records.size() > 0) {
                // Only successful, non-empty replies are cached, keyed per user, with 1800 as the
                // lifetime argument.
                DataCache.get(this.context).put(this.cacheKey, content, 1800);
            }
            // Success is reported here, before onData closes the stream.
            if (this.listener != null) {
                this.listener.loadDataFinish();
            }
            return;
        }
        if (this.listener != null) {
            // The server's errmsg is passed through BjApplication.orDefaultMsg and sent with code
            // -1.
            this.listener.loadDataError(-1, BjApplication.orDefaultMsg(json.optString("errmsg")));
        }
    }

    private void startRequest(String url) {
        new Thread(new GoodListCacheOrLoadTask(this, url)).start();
    }

    public void cancel() {
        if (this.loader != null) {
            this.loader.abort();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.listener != null) {
            // The HTTP layer's message is dropped, and the listener always gets commonErrorMsg.
            this.listener.loadDataError(errorCode, BjApplication.commonErrorMsg);
        }
    }

    @Override
    public void onData(InputStream in) {
        try {
            parseResponse(this.entity, in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.loadDataError(-1, BjApplication.commonErrorMsg);
            }
        }
    }

    // fills the icon, description and approximate count text for the group's category
    private SettingsList.SettingGroup fillItemInfo(SettingsList.SettingGroup item) {
        // Each known id sets a drawable into order and a fixed description. When usage is above 0,
        // it also sets estimate text into icon. Unknown ids hit default and come back unchanged.
        switch (item.id) {
            case 1:
                item.order = R.drawable.flowqueryuseicon3;
                item.desc = "马上下载使用大家都在使用的微博APP";
                if (this.usage > 0.0f) {
                    // Worked example with usage 1.0: 1.0*100/0.1455 ≈ 687.29, Math.round gives
                    // 687, and long division by 100 gives 6, so the icon is "约6条". Very small
                    // usage yields 0, which is shown as 1.
                    int count = (int) (Math.round(this.usage * 100.0f / 0.1455) / 100L);
                    item.icon = "约" + toText(count > 0 ? count : 1) + "条";
                }
                break;
            case 2:
                item.order = R.drawable.flowqueryuseicon5;
                item.desc = "免费热播音乐不容错过";
                if (this.usage > 0.0f) {
                    int count = (int) (Math.round(this.usage * 100.0f / 4.0925) / 100L);
                    item.icon = "约" + toText(count > 0 ? count : 1) + "首";
                }
                break;
            case 3:
                item.order = R.drawable.flowqueryuseicon6;
                item.desc = "与亲朋好友畅谈无限";
                if (this.usage > 0.0f) {
                    int count = (int) (Math.round(this.usage * 100.0f / 0.0275) / 100L);
                    item.icon = "约" + toText(count > 0 ? count : 1) + "条";
                }
                break;
            case 4:
                item.order = R.drawable.flowqueryuseicon8;
                item.desc = "观天下大事，看火爆大片";
                if (this.usage > 0.0f) {
                    int count = (int) (Math.round(this.usage * 100.0f / 1.9997) / 100L);
                    item.icon = "约" + toText(count > 0 ? count : 1) + "分钟";
                }
                break;
            case 5:
                item.order = R.drawable.flowqueryuseicon9;
                item.desc = "路在脚下？路在手上";
                if (this.usage > 0.0f) {
                    int count = (int) (Math.round(this.usage * 100.0f / 2.0558) / 100L);
                    item.icon = "约" + toText(count > 0 ? count : 1) + "次";
                }
                break;
            case 6:
                item.order = R.drawable.flowqueryuseicon10;
                item.desc = "玩最酷最炫的游戏，其乐无穷";
                if (this.usage > 0.0f) {
                    int count = (int) (Math.round(this.usage * 100.0f / 0.11) / 100L);
                    // Category 6 is formatted as a duration. With usage 10: 1000/0.11 ≈ 9090.9,
                    // rounded to 9091, divided by 100 gives 90, which formatDuration turns into
                    // "约1小时30分钟".
                    item.icon = formatDuration(count > 0 ? count : 1);
                }
                break;
            default:
                break;
        }
        return item;
    }

    public String toText(int count) {
        return String.valueOf(count);
    }

    public String formatDuration(int minutes) {
        // Below 60, only minutes are shown. Otherwise, 125 gives "约2小时5分钟" and 120 gives
        // "约2小时0分钟".
        if (minutes < 60) {
            return "约" + String.valueOf(minutes) + "分钟";
        }
        return "约" + (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    public void loadGoods(int pageIndex) {
        // The request carries no parameters, and pageIndex is only stored on this object.
        this.pageIndex = pageIndex;
        startRequest(HttpService.buildSignedUrl(this.url, new HashMap<>()));
    }
}
