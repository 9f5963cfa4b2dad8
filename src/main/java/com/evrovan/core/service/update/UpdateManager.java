/*
 * Coordinates update checks for registered cacheable items, keyed by their latest entry's key. The
 * request lists each key with its current version; the server's JSON reply maps keys to
 * descriptors. checkKeys only reports whether any registered key appears. fetchAndApply and
 * checkUpdates save each descriptor in tempDir, have UpdateDownloader fetch and verify the data,
 * and hand the result to the item. When the item accepts, they send a per-module report and remove
 * the temp files. Items must be added with addItem before a check; each public check sets
 * httpFetcher, which applyResponse later uses for reporting.
 */
package com.evrovan.core.service.update;

import android.text.TextUtils;

import com.evrovan.fetch.HttpFetcher;
import com.evrovan.hmt.sdk.net.BaseClient;
import com.evrovan.provider.ProviderHolder;
import com.evrovan.util.file.BufferedContentReader;
import com.evrovan.util.file.FilePath;
import com.evrovan.util.file.FileUtils;
import com.evrovan.cache.init.DeadlineCallable;
import com.evrovan.cache.init.FetchTask;
import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.cache.model.CacheRequest;
import com.evrovan.base.service.cache.model.Cacheable;
import com.evrovan.net.url.CodecChain;
import com.evrovan.net.url.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 在线资源更新管理器
 */
public final class UpdateManager {
    private String tempDir;
    private UpdateDownloader itemFactory;
    private FetchTask reportTask;
    /**
     * Maps an entry key to the Cacheable registered under it; every lookup casts the values to
     * Cacheable.
     */
    private ConcurrentHashMap updateItems;
    private FetchTask updateTask;
    private HttpFetcher httpFetcher;
    private DeadlineCallable taskRunner;

    public UpdateManager(FetchTask updateTask, FetchTask reportTask, String cacheDir) {
        updateItems = new ConcurrentHashMap();
        itemFactory = new UpdateDownloader();
        this.updateTask = updateTask;
        this.reportTask = reportTask;

        // Binds an UpdateCheckTask for this manager to the update task's creation time and key.
        taskRunner = new DeadlineCallable(new UpdateCheckTask(this), this.updateTask.getCreatedAt(), this.updateTask.getKey());
        tempDir = FilePath.join(cacheDir, "updateTemp");
    }

    /**
     * Returns true as soon as any registered key is a top-level field of the reply; an unparseable
     * reply gives false.
     */
    private boolean hasUpdateKeys(String response) {
        boolean found = false;

        JSONObject jsonObject = BaseClient.parseJson(response);// 获取服务器返回的json信息
        if (jsonObject == null) {
            return found;
        }

        Iterator keys = updateItems.keySet().iterator();
        while (keys.hasNext()) {
            String itemKey = (String) keys.next();
            try {
                if (jsonObject.has(itemKey)) {
                    found = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                found = false;
            }
        }
        return found;
    }

    // 响应服务器的数据
    private boolean applyResponse(String responseData) {
        // 获取服务器返回的json信息
        JSONObject jsonObject = BaseClient.parseJson(responseData);
        if (jsonObject == null) {
            return false;
        }

        // An exception for any one key aborts the whole loop and returns false, so later keys are
        // not processed in that pass.
        Iterator keys = updateItems.keySet().iterator();
        while (keys.hasNext()) {
            String itemKey = (String) keys.next();
            try {
                if (jsonObject.has(itemKey)) {
                    JSONObject desc = jsonObject.getJSONObject(itemKey);
                    CacheEntry newCacheEntry = null;
                    if (desc != null) {
                        String itemPath = getItemPath(itemKey);

                        boolean exists = false;
                        if (itemPath == null) {
                            exists = false;
                        } else {
                            File file = new File(itemPath);
                            if (!file.exists()) {
                                exists = false;
                            } else {
                                exists = file.isFile();
                            }
                        }

                        // 已保存的文件内容是否与json一致
                        boolean equal = false;
                        // A saved descriptor identical to the new one means an earlier pass began
                        // this same download, so its partial data file is kept and resumed.
                        if (exists) {
                            String oldData = new BufferedContentReader().readFileString(itemPath);
                            if (desc.toString().equals(oldData))
                                equal = true;
                            else
                                equal = false;
                        }

                        if (equal) {
                            newCacheEntry = createItem(itemKey, desc);
                        } else {
                            // 保存新的描述并删除之前的资源文件
                            FileUtils.writeString(getItemPath(itemKey), desc.toString());
                            FileUtils.deleteFile(getItemDataPath(itemKey));
                            newCacheEntry = createItem(itemKey, desc);
                        }
                    }

                    if (newCacheEntry != null) {
                        // 走approve逻辑
                        CacheEntry oldCacheEntry = ((Cacheable) updateItems.get(itemKey)).getLatest();
                        String dataPath = getItemDataPath(itemKey);
                        String descPath = getItemPath(itemKey);
                        CacheRequest request = new UpdateItemFile(oldCacheEntry, newCacheEntry, dataPath, descPath);

                        // The new entry's key is itemKey, because parseUpdateItem builds it from
                        // that key, so this finds the same registered item.
                        Cacheable item = (Cacheable) updateItems.get(request.getCurrentInfo().getKey());
                        if (item != null && item.handleRequest(request)) {
                            CacheEntry entry = request.getCurrentInfo();
                            try {
                                // 按模块版本请求服务器
                                UrlBuilder builder = new UrlBuilder(this.reportTask.getUrl().getHost(), this.reportTask.getUrl().getPath());
                                // Reports one module as key=version through CodecChain, for
                                // example kNumberInfo=3.
                                builder.addParam("module", new CodecChain().encodeToString(String.format("%s=%s", entry.getKey(), entry.getVersion())));
                                // The response body is ignored. IO and URI errors are only
                                // printed, so refresh still runs.
                                httpFetcher.fetchBytes(new URI(builder.toURI().toString()));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                            // Temp files are removed only after the item accepts. A rejected
                            // request leaves them, and the next pass finds an equal descriptor and
                            // reuses the data.
                            request.refresh();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getItemPath(String itemKey) {
        return FilePath.join(tempDir, itemKey);
    }

    private String getItemDataPath(String itemKey) {
        return FilePath.join(tempDir, String.format("%s%s", itemKey, "_data"));
    }

    // 构造请求地址
    private String buildRequestUri() {
        UrlBuilder builder = new UrlBuilder(updateTask.getUrl().getHost(), updateTask.getUrl().getPath(), new CodecChain());
        StringBuilder query = new StringBuilder();
        for (Iterator iter = updateItems.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            // For items a at version 2 and b with no version, this gives a=2&b=1&, trailing
            // ampersand included, encoded as the single module value.
            query.append(String.format("%s=%s&", key, getItemVersion(key)));
        }
        builder.addParam("module", new CodecChain().encodeToString(query.toString()));
        return builder.toURI().toString();
    }

    private String getItemVersion(String itemKey) {
        // Assumes every registered item has a non-null latest entry; an empty version is reported
        // as 1.
        String version = ((Cacheable) updateItems.get(itemKey)).getLatest().getVersion();

        if (TextUtils.isEmpty(version)) {
            version = "1";
        }

        return version;
    }

    private CacheEntry createItem(String key, JSONObject desc) {
        return itemFactory.parseUpdateItem(key, getItemDataPath(key), desc);
    }

    // add item
    public final void addItem(Cacheable item) {
        CacheEntry latest = item.getLatest();
        updateItems.put(latest.getKey(), item);
    }

    /**
     * Only detects whether updates exist; nothing is written or downloaded beyond creating
     * tempDir.
     */
    public final boolean checkKeys(HttpFetcher fetcher) {
        httpFetcher = fetcher;
        FileUtils.makeDirs(tempDir);
        boolean update = false;

        try {
            String requestUri = buildRequestUri();
            String response = httpFetcher.fetchString(new URI(requestUri));
            update = hasUpdateKeys(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            update = false;
        }

        return update;
    }

    public final boolean fetchAndApply() {
        FileUtils.makeDirs(tempDir);
        // The fetcher comes from the provider payload, which must be an HttpFetcher, or the cast
        // throws outside the try.
        HttpFetcher fetcher = (HttpFetcher) ProviderHolder.getProvider().getPayload();
        httpFetcher = fetcher;
        boolean result = false;

        try {
            String requestUri = buildRequestUri();
            String responseData = fetcher.fetchString(new URI(requestUri));
            result = applyResponse(responseData);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Produces the same key=version& list as buildRequestUri, before encoding.
     */
    public final String buildQueryString() {
        StringBuilder queryStringBuilder = new StringBuilder();
        Iterator iter = updateItems.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = getItemVersion(key);
            queryStringBuilder.append(String.format("%s=%s&", key, value));
        }

        return queryStringBuilder.toString();
    }

    /**
     * Same flow as fetchAndApply, except that the caller supplies the fetcher.
     */
    public final boolean checkUpdates(HttpFetcher fetcher) {
        httpFetcher = fetcher;
        FileUtils.makeDirs(tempDir);
        boolean result = false;

        try {
            String requestUri = buildRequestUri();
            String response = fetcher.fetchString(new URI(requestUri));
            result = applyResponse(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }
}
