package com.evrovan.core.service.update;

import com.evrovan.util.file.FileUtils;
import com.evrovan.core.service.cache.entry.CacheEntry;
import com.evrovan.core.service.cache.entry.CacheRequest;

public final class UpdateItemFile extends CacheRequest {

    private String itemPath;

    public UpdateItemFile(CacheEntry oldCacheEntry, CacheEntry newCacheEntry, String dataPath, String itemPath) {
        super(oldCacheEntry,newCacheEntry,dataPath);
        this.itemPath = itemPath;
    }

    @Override
    public final void cleanup() {
        FileUtils.deleteFile(itemPath);
        FileUtils.deleteFile(getURI());
    }
}
