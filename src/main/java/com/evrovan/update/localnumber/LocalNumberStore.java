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
    private static String localNumberPath;// 本地存储缓存路径
    private static String localNumberUpdatePath;// 本地存储增量号码更新缓存路径
    private NumberIncrementStore cache;// 缓存管理

    public LocalNumberStore(String log, CacheEntry it) {
        super(it);
        cache = new NumberIncrementStore(log);
        localNumberPath = FilePath.join(log, "localNumber");
        localNumberUpdatePath = FilePath.join(log, "localNumberUpdate");

        itemKey = "kNumberInfo";
        dataDir = localNumberPath;
        filePath = localNumberUpdatePath;
        updateStatKey = "up_Num_C";

    }

    // 处理更新文件
    @Override
    public final boolean accept(CacheRequest text) {
        String extraInfo = text.getCurrentInfo().getExtraInfo();
        if (!TextUtils.isEmpty(extraInfo) && extraInfo.contains("_inc")) {// 如果是号码增量更新文件
            byte[] data = cache.serialize(text.getURI());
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
            return super.accept(text);
        }
        return false;
    }

    // 本地存储更新处理
    @Override
    protected final boolean validate(boolean text) {
        if (text) {
            cache.deleteIncrementFile();
        }

        return text;
    }

    // 在缓存中根据号码key查找
    @Override
    protected final Pair lookupInFiles(PhoneNumberKey text, String number) {
        LookupResult record = cache.findEntry(text, number);
        if (record != null) {
            CountResult info = null;
            if (!record.isDeleted()) {
                info = record.getResult();
                if (info != null) {
                    info.setTime(getEntry().getVersionNumber());
                }
            }
            return new Pair(info, 5);
        } else {
            CountResult info = null;
            int flags = 1;
            Pair pair = super.lookupInFiles(text, text.getNumber());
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
    public final Pair lookup(PhoneNumberKey text) {
        return lookupNumber(text);
    }

    @Override
    public final void load() {
        loadDataFiles();
        cache.init();
    }

    @Override
    public final void reset() {
        super.reset();
        cache.clearEntries();
    }
}
