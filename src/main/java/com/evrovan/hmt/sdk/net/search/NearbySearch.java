/*
 * Runs a nearby-business search and turns the reply into result items. search packs the common
 * parameters, keywords, city, coordinates and start offset into one query string. It encrypts that
 * string with Encryption.wrap_encrypt and sends it Base64-encoded as the parames parameter. The
 * reply goes through decodeResponse and is parsed into a JSONObject. parseResults then maps each
 * entry of its numbers array to an item by source type, and appends a paging item when the server
 * reports more results.
 */
package com.evrovan.hmt.sdk.net.search;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.net.BaseClient;
import com.evrovan.hmt.sdk.net.HttpGetRequest;
import com.evrovan.hmt.sdk.net.SdkUrls;
import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.hmt.sdk.manager.HMTResultItem;
import com.evrovan.util.codec.Base64Util;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NearbySearch extends BaseClient {

    public NearbySearch(Context context) {
        super(context);
    }

    public ArrayList search(String keywords, String city, double longitude, double latitude,
            int sta) throws IOException {

        String url = SdkUrls.getSearchUrl();
        url += "?v=1.2";
        // The values are joined without URL-encoding, and the keywords variable is reused to hold
        // the whole parameter string that gets encrypted.
        keywords = SdkUrls.getCommonParams(mContext) + "&words=" + keywords + "&place=" + city
                + "&lng=" + longitude + "&lat=" + latitude + "&sta=" + sta;
        url += "&parames=" + Base64Util.encode(Encryption.wrap_encrypt(keywords));

        HttpGetRequest request = new HttpGetRequest(url);
        String resultJson = request.execute();
        resultJson = decodeResponse(resultJson);

        JSONObject json = parseJsonObject(resultJson);
        // A null or unparseable reply yields null here, which differs from the empty list returned
        // when the reply parses but has no usable entries.
        return json == null ? null : parseResults(json);
    }

    private static ArrayList parseResults(JSONObject root) {
        ArrayList results = null;
        if (root != null) {
            results = new ArrayList();
            try {
                // A missing more or next_sta defaults to 0, so no paging item is added.
                int more = root.has("more") ? root.getInt("more") : 0;
                int nextSta = root.has("next_sta") ? root.getInt("next_sta") : 0;
                if (root.has("numbers")) {
                    JSONArray resultItemArray = root.getJSONArray("numbers");
                    if ((resultItemArray != null) && (resultItemArray.length() != 0)) {
                        for (int j = 0; j < resultItemArray.length(); j++) {
                            JSONObject resultItem = resultItemArray.getJSONObject(j);
                            // Every entry needs the fields read before the switch. A missing one
                            // throws JSONException, which ends the loop and skips the paging
                            // check, so only the items gathered so far are returned.
                            int type = resultItem.getInt("source");
                            String businessName = resultItem.getString("tag");
                            String businessId = resultItem.getString("number");
                            int hasNumber = resultItem.getInt("option");
                            double distance = resultItem.getDouble("distance");
                            String badge = resultItem.getString("icon");
                            String jumpUrl = resultItem.getString("url");
                            HMTResultItem item = null;
                            switch (type) {
                                case 1: {
                                    String hitKeyWords = resultItem.getString("hit_words");
                                    String[] hitKeyWordsArray = null;
                                    if (!TextUtils.isEmpty(hitKeyWords)) {
                                        // The pipe is escaped because split takes a regex; "a|b|c"
                                        // gives three hit words.
                                        hitKeyWordsArray = hitKeyWords.trim().split("\\|");
                                    }
                                    item = HMTResultItem.createNormalResult(businessName, businessId,
                                            distance, hasNumber, hitKeyWordsArray, jumpUrl);
                                    break;
                                }
                                case 5: {
                                    String rating = resultItem.getString("rating");
                                    item = HMTResultItem.createOperateItem(businessName, businessId,
                                            hasNumber, badge, jumpUrl, rating);
                                    break;
                                }
                                case 10: {
                                    String rating = resultItem.getString("rating");
                                    String exTag = resultItem.getString("ex_tag");
                                    item = HMTResultItem.createDianpingItem(businessName,
                                            businessId, rating, exTag, distance, hasNumber, badge,
                                            jumpUrl);
                                    break;
                                }
                                // Source types other than 1, 5 and 10 leave item null and are
                                // dropped.
                                default:
                                    break;
                            }
                            if (item != null) {
                                results.add(item);
                            }
                        }
                    }
                }
                // Example: more=1, next_sta=20 and entries with sources 1 and 7 give [normal item,
                // more item for 20]; when no entry is kept, no paging item is added.
                if ((more == 1) && (results.size() != 0)) {
                    results.add(HMTResultItem.createMoreItem(nextSta));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    private static JSONObject parseJsonObject(String resultJson) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(resultJson)) {
            try {
                json = new JSONObject(resultJson);
            } catch (Exception e) {
            }
        }
        return json;
    }
}
