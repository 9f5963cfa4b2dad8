/*
 * Loads the bundled update.xml from assets into a static key-to-entry map, holding version and
 * date, and answers lookups from it. Unknown keys get a bare entry.
 */
package com.evrovan.core.service.update;

import android.content.Context;

import com.evrovan.base.service.cache.model.CacheEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateXmlLoader {
    /**
     * Shared by all callers and filled on the first call. Because filling is tied to an empty map,
     * a failed or empty parse is retried on every later call.
     */
    private static ConcurrentHashMap parsedItems = new ConcurrentHashMap();
    private static String xmlFileName = "update.xml";

    public static CacheEntry loadUpdateItem(Context context, String key) {
        if (parsedItems.isEmpty()) {
            try {
                InputStream is = context.getAssets().open(xmlFileName);
                // 读取xml文件
                XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
                XmlPullParser pullParser = pullFactory.newPullParser();
                pullParser.setInput(is, "UTF-8");

                // These values carry over between updateItem elements, so an item missing a tag
                // inherits the previous item's value.
                long date = 0;
                String currentKey = null;
                String version = null;

                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = pullParser.getName();
                            if ("date".equals(tag))
                                date = Long.parseLong(pullParser.nextText());
                            if ("key".equals(tag))
                                currentKey = pullParser.nextText();
                            if ("version".equals(tag))
                                version = pullParser.nextText();
                            break;
                        case XmlPullParser.END_TAG:
                            String downloadTag = pullParser.getName();
                            // The entry is stored only when the closing updateItem tag is reached,
                            // using the most recently read key, version and date.
                            if ("updateItem".equals(downloadTag)) {
                                CacheEntry res = new CacheEntry(currentKey, version, new Date(date));
                                parsedItems.put(currentKey, res);
                            }
                    }
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        CacheEntry it = (CacheEntry) parsedItems.get(key);
        if (it == null) {
            // The fallback entry is not stored, so each miss creates a new one.
            it = new CacheEntry(key);
        }
        return it;
    }
}
