/*
 * Cache request for one update item. Its refresh deletes both the saved JSON descriptor at
 * itemPath and the data file at the request URI.
 */
package com.evrovan.core.service.update;

import com.evrovan.util.file.FileUtils;
import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.cache.model.CacheRequest;

public final class UpdateItemFile extends CacheRequest {

    private String itemPath;

    public UpdateItemFile(CacheEntry oldCacheEntry, CacheEntry newCacheEntry, String dataPath, String itemPath) {
        super(oldCacheEntry,newCacheEntry,dataPath);
        this.itemPath = itemPath;
    }

    @Override
    public final void refresh() {
        FileUtils.deleteFile(itemPath);
        FileUtils.deleteFile(getURI());
    }
}
