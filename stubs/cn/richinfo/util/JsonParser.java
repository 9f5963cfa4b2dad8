// Stand-in for the JSON helper of an outside utility library (cn.richinfo.util): only the member the contacts part calls.
package cn.richinfo.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /** The JSON object written in text; a text that is no object gives an empty one. */
    public static JSONObject convertToJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
