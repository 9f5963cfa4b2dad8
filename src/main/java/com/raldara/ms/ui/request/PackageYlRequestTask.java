/*
 * Runnable that creates an HttpService bound to the stored PackageYlQuery, writes a log entry
 * under the qureyPackageYL tag, then issues a GET for the stored URL.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

final class PackageYlRequestTask
    implements Runnable
{

    PackageYlRequestTask(PackageYlQuery packageYlQuery, String requestUrl)
    {
        target = packageYlQuery;
        url = requestUrl;
    }

    public void run()
    {
        HttpService httpservice = new HttpService(target);
        FileLogger.info("qureyPackageYL", "\u8bf7\u6c42HttpService");
        httpservice.doGet(url);
    }

    final PackageYlQuery target;
    final String url;
}
