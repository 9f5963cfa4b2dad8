/*
 * Runnable that builds an HttpService bound to the stored CancelServiceQuery and issues a GET for
 * the stored URL.
 */
package com.raldara.ms.ui.request;

final class CancelServiceQueryTask
    implements Runnable
{

    CancelServiceQueryTask(CancelServiceQuery cancelServiceQuery, String requestUrl)
    {
        target = cancelServiceQuery;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final CancelServiceQuery target;
    final String url;
}
