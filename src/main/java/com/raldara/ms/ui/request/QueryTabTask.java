/*
 * Chooses between cached content and the network for QueryTabRequest, and records the source in
 * owner.type: 0 for network, 1 for cache. A network load goes through a new HttpService stored in
 * owner.loader, while cached text is fed straight into owner.onData on this thread.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class QueryTabTask implements Runnable {
    final QueryTabRequest owner;
    final String url;

    QueryTabTask(QueryTabRequest owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        FileLogger.info("queryTab", url);
        FileLogger.info("queryTab", "the Url is:" + url);

        // For osType 0 the file cache is checked first; osType 1 always goes to the network.
        String content = "";
        if (owner.osType == 0) {
            content = DataCache.get(owner.context).getAsString(owner.serviceName);
        }
        // content stays "" for any osType other than 0, so an osType of, for example, 2 also takes
        // the network path.
        if (owner.osType == 1
                || content == null || content.equals("")) {
            owner.loader = new HttpService(owner);
            // type is set before doGet, so it already holds 0 when the response reaches the owner.
            owner.type = 0;
            owner.loader.doGet(url);
        } else {
            owner.type = 1;
            ByteArrayInputStream bis = new ByteArrayInputStream(
                    content.getBytes());
            owner.onData(bis);
        }
    }
}
