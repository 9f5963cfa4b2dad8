/*
 * Number lookup over the main number data, with an incremental store layered on top. Update files
 * whose extra info contains _inc are merged into NumberIncrementStore under this object's lock;
 * all others go through the inherited accept. Lookups check the increment first and fall back to
 * the base files only on a miss. load reads the data files and then initialises the increment
 * store.
 */
package com.evrovan.update.localnumber;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.util.file.FilePath;
import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.cache.model.CacheRequest;
import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.result.CountResult;

/**
 * 本地号码存储
 */
public final class LocalNumberStore extends TagIndexedLookup implements NumberLookup {
    /**
     * Static, shared by all instances and overwritten by each constructor.
     */
    private static String localNumberPath;// 本地存储缓存路径
    private static String localNumberUpdatePath;// 本地存储增量号码更新缓存路径
    private NumberIncrementStore cache;// 缓存管理

    public LocalNumberStore(String dir, CacheEntry entry) {
        super(entry);
        cache = new NumberIncrementStore(dir);
        localNumberPath = FilePath.join(dir, "localNumber");
        localNumberUpdatePath = FilePath.join(dir, "localNumberUpdate");

        itemKey = "kNumberInfo";
        dataDir = localNumberPath;
        filePath = localNumberUpdatePath;
        updateStatKey = "up_Num_C";

    }

    // 处理更新文件
    @Override
    public final boolean accept(CacheRequest request) {
        String extraInfo = request.getCurrentInfo().getExtraInfo();
        if (!TextUtils.isEmpty(extraInfo) && extraInfo.contains("_inc")) {// 如果是号码增量更新文件
            // If the update file cannot be serialized, data is null and the request is rejected.
            byte[] data = cache.serialize(request.getURI());
            if (data != null) {
                boolean merged;
                synchronized (this) {
                    merged = cache.saveIncrement(data);
                    if (merged) {
                        onUpdated();
                    }
                }
                return merged;
            }
        } else {
            return super.accept(request);
        }
        return false;
    }

    // 本地存储更新处理
    @Override
    protected final boolean validate(boolean updated) {
        if (updated) {
            // After a successful full update, the separate increment file is removed.
            cache.deleteIncrementFile();
        }

        return updated;
    }

    // 在缓存中根据号码key查找
    @Override
    protected final Pair lookupInFiles(PhoneNumberKey key, String number) {
        LookupResult record = cache.findEntry(key, number);
        if (record != null) {
            CountResult info = null;
            if (!record.isDeleted()) {
                info = record.getResult();
                if (info != null) {
                    info.setTime(getEntry().getVersionNumber());
                }
            }
            // A hit returns flag 5 even for a deleted record, whose info is null, so a deletion
            // hides the base entry instead of falling through. Found results take the current
            // entry's version number as their time.
            return new Pair(info, 5);
        } else {
            CountResult info = null;
            int flags = 1;
            // The base lookup uses key.getNumber(), not the number argument. A miss gives flag 1,
            // or 3 when the base files hold a result, plus any bits the base returns.
            Pair pair = super.lookupInFiles(key, key.getNumber());
            if (pair != null) {
                info = (CountResult) pair.first;
                flags |= ((Integer) pair.second).intValue();
            }

            if (info != null) {
                flags |= 2;
            }

            return new Pair(info, flags);
        }
    }

    // 查询号码特征的公共方法
    @Override
    public final Pair lookup(PhoneNumberKey key) {
        return lookupNumber(key);
    }

    @Override
    public final void load() {
        loadDataFiles();
        cache.init();
    }

    @Override
    public final void reset() {
        super.reset();
        // Reset also drops the in-memory increment entries, so stale increments cannot override
        // the reset base data.
        cache.clearEntries();
    }
}
