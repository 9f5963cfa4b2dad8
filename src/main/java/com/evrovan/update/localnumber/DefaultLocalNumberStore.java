package com.evrovan.update.localnumber;

import android.util.Pair;

import com.evrovan.util.file.FilePath;
import com.evrovan.core.service.cache.entry.CacheEntry;
import com.evrovan.core.service.number.PhoneNumberKey;
import com.evrovan.core.service.number.info.NumberInfo;

public final class DefaultLocalNumberStore extends NumberStoreBase implements NumberStore {

    private static String defLocalNumberPath;
    private static String defLocalNumberUpdatePath;

    public DefaultLocalNumberStore(String log, CacheEntry it) {
        super(it);
        defLocalNumberPath = FilePath.join(log, "deflocalNumber");
        defLocalNumberUpdatePath = FilePath.join(log, "deflocalNumberUpdate");

        itemKey = "kNumberInfoDef";
        dataPath = defLocalNumberPath;
        updateDataPath = defLocalNumberUpdatePath;
        updateStatKey = "up_NumDef_C";
    }

    @Override
    public final Pair query(PhoneNumberKey text) {
        Pair pair = super.search(text);

        NumberInfo info = null;
        int flags = 8;
        if (pair != null) {
            info = (NumberInfo) pair.first;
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
        CacheEntry it = getUpdateEntry();
        if (it != null && it.getTime() > getLocalEntry().getTime()) {
            loadUpdateData();
        } else {
            loadLocalData();
        }
    }
}
