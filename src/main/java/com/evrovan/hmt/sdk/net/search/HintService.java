/*
 * Fetches search-word suggestions: getHint appends the word and city, URL-encoded, to the
 * suggestion URL, runs a blocking GET and turns the JSON array reply into a list of strings.
 */
package com.evrovan.hmt.sdk.net.search;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.net.BaseClient;
import com.evrovan.hmt.sdk.net.HttpGetRequest;
import com.evrovan.hmt.sdk.net.SdkUrls;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class HintService extends BaseClient {

    public HintService(Context context) {
        super(context);
    }

    public static ArrayList getHint(String word, String location) throws IOException {
        String url = SdkUrls.getSugUrl();
        // The one-argument URLEncoder.encode uses the platform default charset.
        url += "?word=" + URLEncoder.encode(word);
        url += "&city=" + URLEncoder.encode(location); // 城市

        HttpGetRequest request = new HttpGetRequest(url);

        String resultJson = request.execute();

        return parseHints(resultJson);
    }

    private static ArrayList parseHints(String resultJson) {
        ArrayList results = null;
        // A null or empty reply gives null and "[]" gives an empty list. On malformed JSON the
        // method returns whatever strings were added before the error, or an empty list if the
        // array itself fails to parse.
        if (!TextUtils.isEmpty(resultJson)) {
            results = new ArrayList();
            try {
                JSONArray jsonHints = new JSONArray(resultJson);
                for (int i = 0, nCount = jsonHints.length(); i < nCount; i++) {
                    String result = (String) jsonHints.get(i);
                    results.add(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }
}
