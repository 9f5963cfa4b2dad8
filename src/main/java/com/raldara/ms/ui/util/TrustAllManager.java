/*
 * X509TrustManager that hands every client and server certificate check to the platform's default
 * X509 trust manager, looked up once in the constructor. When no such manager can be obtained,
 * each check throws CertificateException and no issuers are reported as accepted.
 */
package com.raldara.ms.ui.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} that validates certificates against the system's default trust store
 */
final class TrustAllManager implements X509TrustManager {

    TrustAllManager(TlsSocketFactory trustManager) {
        this.trustConfig = trustManager;
        this.systemTrustManager = findSystemTrustManager();
    }

    /**
     * Initialising the default-algorithm factory with a null KeyStore selects the system's default
     * trust store. The first X509TrustManager it offers is used, and null is returned if it offers
     * none or the lookup throws.
     */
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // no usable system trust manager; every certificate will be rejected
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (systemTrustManager == null) {
            // Returns an empty array, not null, when no system manager exists.
            return new X509Certificate[0];
        }
        return systemTrustManager.getAcceptedIssuers();
    }

    final TlsSocketFactory  trustConfig;

    /**
     * Fixed at construction; a failed lookup is never retried, so an instance built without a
     * system manager keeps failing every check for as long as it lives.
     */
    private final X509TrustManager systemTrustManager;
}
