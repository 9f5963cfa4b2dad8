/*
 * Runnable that builds an HttpService bound to the stored OnlineServiceQuery and issues a GET for
 * the stored URL.
 */
package com.raldara.ms.ui.request;

final class OnlineServiceQueryTask
    implements Runnable
{

    OnlineServiceQueryTask(OnlineServiceQuery onlineServiceQuery, String requestUrl)
    {
        target = onlineServiceQuery;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final OnlineServiceQuery target;
    final String url;
}
