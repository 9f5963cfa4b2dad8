/*
 * Singleton that answers phone-number lookups from on-device data, keeps that data updated, and
 * serves as the Provider handed to ProviderHolder. init builds everything: an official number
 * index, a lookup chain of a default store and a local store each loaded from its update item, a
 * fetcher, and an UpdateManager with both stores registered. The UpdateManager gets the update and
 * report tasks from ServerConfig. Every other method depends on that setup and fails on null
 * fields if init has not run.
 */
package com.evrovan.hmt.sdk.number;

import android.content.Context;
import android.util.Pair;

import com.evrovan.hmt.sdk.manager.HMTNumber;
import com.evrovan.config.ServerConfig;
import com.evrovan.base.service.cache.model.Cacheable;
import com.evrovan.net.url.CodecHolder;
import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.PhoneNumberParser;
import com.evrovan.base.service.number.result.TagResult;
import com.evrovan.base.service.number.result.CountResult;
import com.evrovan.base.service.number.source.OfficialNumberIndex;
import com.evrovan.update.localnumber.LookupChain;
import com.evrovan.update.localnumber.DefaultLocalNumberStore;
import com.evrovan.update.localnumber.LocalNumberStore;
import com.evrovan.core.service.update.UpdateManager;
import com.evrovan.core.service.update.UpdateXmlLoader;
import com.evrovan.fetch.HttpFetcher;
import com.evrovan.provider.Descriptor;
import com.evrovan.provider.Provider;
import com.evrovan.provider.ProviderHolder;

import java.util.ArrayList;

/**
 * Manages local numbers and their updates.
 * 
 */

public final class NumberManager implements Provider {

    private static NumberManager instance = null;

    private Context mContext;


    private OfficialNumberIndex officialNumbers;

    private ServerConfig serverConfig;

    private String filesDir;

    private LookupChain numberStore;

    private PhoneNumberParser numberParser;

    private HttpFetcher fetcher;

    private UpdateManager updater;

    public static NumberManager getInstance() {

        if (instance == null) {
            instance = new NumberManager();
        }
        return instance;
    }

    public final HMTNumber getLocalNumber(PhoneNumberKey numberKey) {

        // Only the official index is consulted: a hit becomes a local mark with its tag and a
        // fixed label, and a miss returns null.
        Object result = officialNumbers.lookup(numberKey);
        if (result == null) {
            result = null;
        } else {
            result = new HMTNumber(numberKey.getNumber(), HMTNumber.LOCAL_MARK, ((TagResult) result)
                    .getTag(), "\u5e38\u7528\u53f7\u7801");
        }
        return ((HMTNumber) result);
    }

    public final HMTNumber queryNumber(PhoneNumberKey numberKey) {

        HMTNumber hmtnumber;
        Pair pair;

        // Only pair.first is used, and it is read as a CountResult.
        pair = numberStore.lookup(numberKey);

        if (pair.first == null) {
            hmtnumber = null;
            return hmtnumber;
        }
        String number = numberKey.getNumber();
        CountResult countResult = (CountResult) pair.first;
        int count = countResult.getCount();
        // Above 5000 the count is dropped and only the tag is kept: 5001 gives a tag-only mark,
        // while 5000 keeps the count.
        if (count > 5000) {
            hmtnumber = new HMTNumber(number, HMTNumber.LOCAL_MARK, countResult.getTag(), "\u641c\u7d22");
        } else {
            hmtnumber = new HMTNumber(number, HMTNumber.LOCAL_MARK, countResult.getCount(), countResult.getTag());

        }
        return hmtnumber;
    }

    public final PhoneNumberKey parseNumber(String number) {

        // Uses the static parse, so it works without init.
        return PhoneNumberParser.parse(number);

    }

    public final Context getContext() {

        return mContext;
    }

    public final String getLocalNumberVersion() {

        // Delegates to the UpdateManager's buildQueryString, so it needs init first.
        return updater.buildQueryString();
    }


    public final ArrayList getPartLocalNumber() {

        return numberStore.getPartLocalNumber();
    }



    public final void init(Context context) {

        mContext = context;
        filesDir = context.getFilesDir().getPath();
        officialNumbers = new OfficialNumberIndex();
        officialNumbers.setContext(context);
        DefaultLocalNumberStore fallbackStore = new DefaultLocalNumberStore(filesDir,
                UpdateXmlLoader.loadUpdateItem(context, "kNumberInfoDef"));
        LocalNumberStore localStore = new LocalNumberStore(filesDir,
                UpdateXmlLoader.loadUpdateItem(context, "kNumberInfo"));
        numberStore = new LookupChain(fallbackStore, localStore);
        numberParser = new PhoneNumberParser();
        fetcher = new CodecHolder();
        serverConfig = ServerConfig.getInstance();

        updater = new UpdateManager(serverConfig.getTask(serverConfig.updateTaskIndex),
                serverConfig.getTask(serverConfig.reportTaskIndex), filesDir);
        // Both stores are registered as Cacheable items so the UpdateManager can check and refresh
        // them.
        updater.addItem((Cacheable) numberStore.getFallback());
        updater.addItem((Cacheable) numberStore.getPrimary());
        // Published last, so the provider becomes visible only after every field is set.
        ProviderHolder.setProvider(this);
    }

    /**
     * The app's name, for the update's error messages.
     */
    public final Descriptor getDescriptor() {

        // The label is read on each getName call, not when the descriptor is created.
        return new Descriptor() {
            public String getName() {
                return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
            }
        };
    }

    /**
     * The fetcher of the update requests.
     */
    public final Object getPayload() {

        return fetcher;
    }

    public final boolean isNeedUpdate() {

        // Both the check and the update use the same fetcher created in init.
        return updater.checkKeys(fetcher);
    }

    public final boolean startUpdate() {
        return updater.checkUpdates(fetcher);
    }
}
