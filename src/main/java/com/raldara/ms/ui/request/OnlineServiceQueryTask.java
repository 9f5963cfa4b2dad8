package com.raldara.ms.ui.request;

/**
 * Runs the GET for an OnlineServiceQuery on the thread that executes it.
 */
final class OnlineServiceQueryTask
    implements Runnable
{

    OnlineServiceQueryTask(OnlineServiceQuery onlineservicequery, String s)
    {
        target = onlineservicequery;
        url = s;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final OnlineServiceQuery target;
    final String url;
}
