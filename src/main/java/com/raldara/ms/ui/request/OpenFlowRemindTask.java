/*
 * Runnable that builds an HttpService bound to the stored OpenFlowRemindRequest and issues a GET
 * for the stored URL.
 */
package com.raldara.ms.ui.request;

final class OpenFlowRemindTask
    implements Runnable
{

    OpenFlowRemindTask(OpenFlowRemindRequest openFlowRemindRequest, String requestUrl)
    {
        target = openFlowRemindRequest;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final OpenFlowRemindRequest target;
    final String url;
}
