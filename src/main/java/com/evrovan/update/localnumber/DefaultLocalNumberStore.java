/*
 * Number lookup over the default number data. Its item key, data directory and update path are set
 * into fields inherited from TagIndexedLookup. lookup always sets bit 0x8, merges the bits
 * returned by lookupNumber, and adds 0x10 when a result is found; if lookupNumber returns flags 2
 * with a result, the answer carries 0x1A. load uses the downloaded data files only when the stored
 * entry's version number is higher than the bundled entry's; otherwise it uses asset data.
 */
package com.evrovan.update.localnumber;

import android.util.Pair;

import com.evrovan.util.file.FilePath;
import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.result.CountResult;

public final class DefaultLocalNumberStore extends TagIndexedLookup implements NumberLookup {

    /**
     * Static, so each construction overwrites the paths for every instance.
     */
    private static String defLocalNumberPath;
    private static String defLocalNumberUpdatePath;

    public DefaultLocalNumberStore(String dir, CacheEntry entry) {
        super(entry);
        defLocalNumberPath = FilePath.join(dir, "deflocalNumber");
        defLocalNumberUpdatePath = FilePath.join(dir, "deflocalNumberUpdate");

        itemKey = "kNumberInfoDef";
        dataDir = defLocalNumberPath;
        filePath = defLocalNumberUpdatePath;
        updateStatKey = "up_NumDef_C";
    }

    @Override
    public final Pair lookup(PhoneNumberKey key) {
        Pair pair = lookupNumber(key);

        CountResult info = null;
        int flags = 8;
        if (pair != null) {
            info = (CountResult) pair.first;
            flags |= ((Integer) pair.second).intValue();
        }

        if (info != null) {
            flags |= 0x10;
        }

        return new Pair(info, flags);
    }

    @Override
    public final void load() {
        // 根据更新数据和本地数据的时间来决定加载哪个存储的数据源
        CacheEntry stored = loadStored();
        if (stored != null && stored.getVersionNumber() > getEntry().getVersionNumber()) {
            loadDataFiles();
        } else {
            loadAssetData();
        }
    }
}
