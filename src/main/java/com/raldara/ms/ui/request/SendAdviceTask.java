/*
 * Runnable that builds an HttpService bound to the stored SendAdviceRequest and issues a GET for
 * the stored URL.
 */
package com.raldara.ms.ui.request;

final class SendAdviceTask
    implements Runnable
{

    SendAdviceTask(SendAdviceRequest sendAdviceRequest, String requestUrl)
    {
        target = sendAdviceRequest;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final SendAdviceRequest target;
    final String url;
}
