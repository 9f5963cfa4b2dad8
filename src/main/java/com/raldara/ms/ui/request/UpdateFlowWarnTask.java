package com.raldara.ms.ui.request;

/**
 * Resets the service's state and stores the HttpService on it before starting the GET.
 */
final class UpdateFlowWarnTask
    implements Runnable
{

    UpdateFlowWarnTask(UpdateFlowWarnService updateFlowWarnService, String requestUrl)
    {
        target = updateFlowWarnService;
        url = requestUrl;
    }

    public void run()
    {
        target.httpRequest = new HttpService(target);
        // count is set to 0 before doGet, so it starts from 0 on every run.
        target.count = 0;
        target.httpRequest.doGet(url);
    }

    final UpdateFlowWarnService target;
    final String url;
}
