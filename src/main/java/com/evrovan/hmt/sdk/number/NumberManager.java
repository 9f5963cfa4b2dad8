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


    private OfficialNumberIndex contextHolder;

    private ServerConfig appInfo;

    private String filesDir;

    private LookupChain numberStore;

    private PhoneNumberParser numberLookup;

    private HttpFetcher requestFactory;

    private UpdateManager updater;

    public static NumberManager getInstance() {

        if (instance == null) {
            instance = new NumberManager();
        }
        return instance;
    }

    public final HMTNumber getLocalNumber(PhoneNumberKey phonenumberkey) {

        Object obj = contextHolder.lookup(phonenumberkey);
        if (obj == null) {
            obj = null;
        } else {
            HMTNumber hmtnumber = new HMTNumber(phonenumberkey.getNumber(), HMTNumber.LOCAL_MARK, ((TagResult) obj)
                    .getTag(), "\u5e38\u7528\u53f7\u7801");
            obj = hmtnumber;
        }
        return ((HMTNumber) obj);
    }

    public final HMTNumber queryNumber(PhoneNumberKey phonenumberkey) {

        HMTNumber hmtnumber;
        Pair pair;

        pair = numberStore.lookup(phonenumberkey);

        if (pair.first == null) {
            hmtnumber = null;
            return hmtnumber;
        }
        String str = phonenumberkey.getNumber();
        CountResult numbercount = (CountResult) pair.first;
        int i = numbercount.getCount();
        if (i > 5000) {
            hmtnumber = new HMTNumber(str, HMTNumber.LOCAL_MARK, numbercount.getTag(), "\u641c\u7d22");
        } else {
            hmtnumber = new HMTNumber(str, HMTNumber.LOCAL_MARK, numbercount.getCount(), numbercount.getTag());

        }
        return hmtnumber;
    }

    public final PhoneNumberKey parseNumber(String str) {

        return PhoneNumberParser.parse(str);

    }

    public final Context getContext() {

        return mContext;
    }

    public final String getLocalNumberVersion() {

        return updater.buildQueryString();
    }


    public final ArrayList getPartLocalNumber() {

        return numberStore.getPartLocalNumber();
    }



    public final void init(Context context) {

        mContext = context;
        filesDir = context.getFilesDir().getPath();
        contextHolder = new OfficialNumberIndex();
        contextHolder.setContext(context);
        DefaultLocalNumberStore default1 = new DefaultLocalNumberStore(filesDir,
                UpdateXmlLoader.loadUpdateItem(context, "kNumberInfoDef"));
        LocalNumberStore default2 = new LocalNumberStore(filesDir,
                UpdateXmlLoader.loadUpdateItem(context, "kNumberInfo"));
        numberStore = new LookupChain(default1, default2);
        numberLookup = new PhoneNumberParser();
        requestFactory = new CodecHolder();
        appInfo = ServerConfig.getInstance();

        updater = new UpdateManager(appInfo.getTask(appInfo.updateTaskIndex),
                appInfo.getTask(appInfo.reportTaskIndex), filesDir);
        updater.addItem((Cacheable) numberStore.getFallback());
        updater.addItem((Cacheable) numberStore.getPrimary());
        ProviderHolder.setProvider(this);
    }

    /**
     * The app's name, for the update's error messages.
     */
    public final Descriptor getDescriptor() {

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

        return requestFactory;
    }

    public final boolean isNeedUpdate() {

        return updater.checkKeys(requestFactory);
    }

    public final boolean startUpdate() {
        boolean bool = updater.checkUpdates(requestFactory);
        return bool;
    }
}
