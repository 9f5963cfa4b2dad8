package com.evrovan.update.localnumber;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.util.file.FilePath;
import com.evrovan.core.service.cache.entry.CacheEntry;
import com.evrovan.core.service.cache.entry.CacheRequest;
import com.evrovan.core.service.number.PhoneNumberKey;
import com.evrovan.core.service.number.info.NumberInfo;

/**
 * 本地号码存储
 */
public final class LocalNumberStore extends NumberStoreBase implements NumberStore {
    private static String localNumberPath;// 本地存储缓存路径
    private static String localNumberUpdatePath;// 本地存储增量号码更新缓存路径
    private NumberCache cache;// 缓存管理

    public LocalNumberStore(String log, CacheEntry it) {
        super(it);
        cache = new NumberCache(log);
        localNumberPath = FilePath.join(log, "localNumber");
        localNumberUpdatePath = FilePath.join(log, "localNumberUpdate");

        itemKey = "kNumberInfo";
        dataPath = localNumberPath;
        updateDataPath = localNumberUpdatePath;
        updateStatKey = "up_Num_C";

    }

    // 处理更新文件
    @Override
    public final boolean applyUpdate(CacheRequest text) {
        String extraInfo = text.getNewEntry().getExtraInfo();
        if (!TextUtils.isEmpty(extraInfo) && extraInfo.contains("_inc")) {// 如果是号码增量更新文件
            byte[] data = cache.readIncrement(text.getURI());
            if (data != null) {
                boolean merged;
                synchronized (this) {
                    merged = cache.merge(data);
                    if (merged) {
                        notifyDataChanged();
                    }
                }
                return merged;
            }
        } else {
            return super.applyUpdate(text);
        }
        return false;
    }

    // 本地存储更新处理
    @Override
    protected final boolean onUpdateApplied(boolean text) {
        if (text) {
            cache.save();
        }

        return text;
    }

    // 在缓存中根据号码key查找
    @Override
    protected final Pair lookup(PhoneNumberKey text, String number) {
        NumberRecord record = cache.find(text, number);
        if (record != null) {
            NumberInfo info = null;
            if (!record.isEmpty()) {
                info = record.getInfo();
                if (info != null) {
                    info.setUpdateTime(getEntry().getTime());
                }
            }
            return new Pair(info, 5);
        } else {
            NumberInfo info = null;
            int flags = 1;
            Pair pair = super.lookup(text, text.getNumber());
            if (pair != null) {
                info = (NumberInfo) pair.first;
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
    public final Pair query(PhoneNumberKey text) {
        return search(text);
    }

    @Override
    public final void load() {
        loadUpdateData();
        cache.init();
    }

    @Override
    public final void unload() {
        super.unload();
        cache.close();
    }
}
