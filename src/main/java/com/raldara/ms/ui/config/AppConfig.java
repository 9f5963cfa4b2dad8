package com.raldara.ms.ui.config;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.LoginEntity;

/**
 * The server the app talks to and the session values that go with it. serverConfig, config,
 * appConfig, session, netAddress, appSession, account, sessionInfo, appInfo and bizConfig in
 * BjApplication all name the one instance. The address is read from the system property
 * ms.server.url, so that a run can point the app at a stand-in; without it the app's own address
 * is used.
 */
public class AppConfig {
    public static final String SERVER_URL_PROPERTY = "ms.server.url";
    public static final String DEFAULT_SERVER_URL = "https://service.example";

    public String baseUrl = serverUrl();
    /** Prefix of the cache keys: the server, then the number of the user in session. */
    public String keyPrefix = baseUrl;
    public String cachePrefix = baseUrl;
    public String userKey = baseUrl;
    public String prefix = baseUrl;
    public String rootPath = "";
    public String channelCode = "";
    public String token = "";
    public String brand = "";
    public String misdn = "";

    public static String serverUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        return url == null || url.length() == 0 ? DEFAULT_SERVER_URL : url;
    }

    /** Takes the session values of the user now logged in (null: nobody). */
    public void setUser(LoginEntity user) {
        token = user == null ? "" : user.token;
        brand = user == null ? "" : user.brand;
        misdn = user == null ? "" : user.misdn;
        channelCode = brand;
        keyPrefix = baseUrl + misdn;
        cachePrefix = keyPrefix;
        userKey = keyPrefix;
        prefix = keyPrefix;
    }

    /** The configured text or address of the given type (see UrlConfig.urlFor). */
    public String getValue(int type) {
        return BjApplication.urlConfig.urlFor(type);
    }

    public String getText(int type) {
        return getValue(type);
    }
}
