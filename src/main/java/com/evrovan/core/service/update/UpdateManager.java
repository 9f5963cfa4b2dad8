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
    private FetchTask serverInfo;// 服务器信息
    private ConcurrentHashMap updateItems;
    private FetchTask appInfo;
    private HttpFetcher httpFetcher;
    private DeadlineCallable taskRunner;

    public UpdateManager(FetchTask serverInfo, FetchTask appInfo, String cacheDir) {
        updateItems = new ConcurrentHashMap();
        itemFactory = new UpdateDownloader();
        this.appInfo = serverInfo;
        this.serverInfo = appInfo;

        taskRunner = new DeadlineCallable(new UpdateCheckTask(this), this.appInfo.getCreatedAt(), this.appInfo.getKey());
        tempDir = FilePath.join(cacheDir, "updateTemp");
    }

    private boolean hasUpdateKeys(String str) {
        boolean found = false;

        JSONObject jsonObject = BaseClient.parseJson(str);// 获取服务器返回的json信息
        if (jsonObject == null) {
            return found;
        }

        Iterator ittt = updateItems.keySet().iterator();
        while (ittt.hasNext()) {
            String item_key = (String) ittt.next();
            try {
                if (jsonObject.has(item_key)) {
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

        Iterator ittt = updateItems.keySet().iterator();
        while (ittt.hasNext()) {
            String item_key = (String) ittt.next();
            try {
                if (jsonObject.has(item_key)) {
                    JSONObject desc = jsonObject.getJSONObject(item_key);
                    CacheEntry newCacheEntry = null;
                    if (desc != null) {
                        String item_path = getItemPath(item_key);

                        boolean exists = false;
                        if (item_path == null) {
                            exists = false;
                        } else {
                            File file = new File(item_path);
                            if (!file.exists()) {
                                exists = false;
                            } else {
                                exists = file.isFile();
                            }
                        }

                        // 已保存的文件内容是否与json一致
                        boolean equal = false;
                        if (exists) {
                            String oldData = new BufferedContentReader().readFileString(item_path);
                            if (desc.toString().equals(oldData))
                                equal = true;
                            else
                                equal = false;
                        }

                        if (equal) {
                            newCacheEntry = createItem(item_key, desc);
                        } else {
                            // 保存新的描述并删除之前的资源文件
                            FileUtils.writeString(getItemPath(item_key), desc.toString());
                            FileUtils.deleteFile(getItemDataPath(item_key));
                            newCacheEntry = createItem(item_key, desc);
                        }
                    }

                    if (newCacheEntry != null) {
                        // 走approve逻辑
                        CacheEntry oldCacheEntry = ((Cacheable) updateItems.get(item_key)).getLatest();
                        String dat = getItemDataPath(item_key);
                        String url = getItemPath(item_key);
                        CacheRequest response = new UpdateItemFile(oldCacheEntry, newCacheEntry, dat, url);

                        Cacheable upm = (Cacheable) updateItems.get(response.getCurrentInfo().getKey());
                        if (upm != null && upm.handleRequest(response)) {
                            CacheEntry entry = response.getCurrentInfo();
                            try {
                                // 按模块版本请求服务器
                                UrlBuilder builder = new UrlBuilder(this.serverInfo.getUrl().getHost(), this.serverInfo.getUrl().getPath());
                                builder.addParam("module", new CodecChain().encodeToString(String.format("%s=%s", entry.getKey(), entry.getVersion())));
                                httpFetcher.fetchBytes(new URI(builder.toURI().toString()));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                            response.refresh();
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

    private String getItemPath(String item_key) {
        return FilePath.join(tempDir, item_key);
    }

    private String getItemDataPath(String item_key) {
        return FilePath.join(tempDir, String.format("%s%s", item_key, "_data"));
    }

    // 构造请求地址
    private String buildRequestUri() {
        UrlBuilder builder = new UrlBuilder(appInfo.getUrl().getHost(), appInfo.getUrl().getPath(), new CodecChain());
        StringBuilder query = new StringBuilder();
        for (Iterator iter = updateItems.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            query.append(String.format("%s=%s&", key, getItemVersion(key)));
        }
        builder.addParam("module", new CodecChain().encodeToString(query.toString()));
        return builder.toURI().toString();
    }

    private String getItemVersion(String item_key) {
        String version = ((Cacheable) updateItems.get(item_key)).getLatest().getVersion();

        if (TextUtils.isEmpty(version)) {
            version = "1";
        }

        return version;
    }

    private CacheEntry createItem(String desc, JSONObject zml) {
        return itemFactory.parseUpdateItem(desc, getItemDataPath(desc), zml);
    }

    // add item
    public final void addItem(Cacheable upm) {
        CacheEntry term = upm.getLatest();
        updateItems.put(term.getKey(), upm);
    }

    public final boolean checkKeys(HttpFetcher keys) {
        httpFetcher = keys;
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

    public final boolean checkUpdates(HttpFetcher fetcher) {
        httpFetcher = fetcher;
        FileUtils.makeDirs(tempDir);
        boolean result = false;

        try {
            String requestUri = buildRequestUri();
            String respones = fetcher.fetchString(new URI(requestUri));
            result = applyResponse(respones);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        return result;
    }
}
