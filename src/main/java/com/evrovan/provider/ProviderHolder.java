/*
 * Holds one process-wide Provider in a static field; getProvider returns null until setProvider
 * runs.
 */
package com.evrovan.provider;

public final class ProviderHolder {
    private static Provider provider;

    public static Provider getProvider() {
        return ProviderHolder.provider;
    }

    public static void setProvider(Provider provider) {
        ProviderHolder.provider = provider;
    }
}
