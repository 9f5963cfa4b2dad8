/*
 * Fills the owner's entity on a worker thread, reading a cached JSON object when owner.type is 1
 * and otherwise sending an HTTP GET for url through an HttpService bound to the owner. On a cache
 * hit no request is made: "result" sets entity.width, "status" sets entity.height only if present,
 * and the listener, when set, gets loadDataFinish or loadDataError.
 */
package com.raldara.ms.ui.request;

import org.cache.util.DataCache;
import org.json.JSONException;
import org.json.JSONObject;

final class PackageRemainAlertCacheOrLoadRunnable implements Runnable {

    /**
     * 工作线程读取缓存，如果没有，则启动http请求
     */
    final PackageRemainAlertRequest owner;
    final String url;

    PackageRemainAlertCacheOrLoadRunnable(PackageRemainAlertRequest request, String url) {
        owner = request;
        this.url = url;
    }

    @Override
    public void run() {
        JSONObject json = null;
        // Any other type leaves json null, so the request is always sent.
        if (owner.type == 1) {
            json = DataCache.get(owner.context).getAsJSONObject(
                    owner.cacheKey);
        }
        if (json != null) {
            // 如果缓存命中：取消http请求，通知各自的解析
            try{
                owner.entity.width = json.getInt("result");
                if (json.has("status")) {
                    owner.entity.height = json.optInt("status");
                }
                if (owner.listener != null) {
                    owner.listener.loadDataFinish();
                }
            } catch (JSONException e) {
                if (owner.listener != null) {
                    owner.listener.loadDataError(
                            -1,
                            "data paraser xml error!");
                }
            }
        } else {
            // 如果缓存未命中，启动http请求
            owner.httpService = new HttpService(owner);
            owner.httpService.doGet(url);
        }
    }
}
