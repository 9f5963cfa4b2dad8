package com.raldara.ms.ui.request;

/**
 * Runs the GET for an OpenFlowRemindRequest on the thread that executes it.
 */
final class OpenFlowRemindTask
    implements Runnable
{

    OpenFlowRemindTask(OpenFlowRemindRequest openflowremindrequest, String s)
    {
        target = openflowremindrequest;
        url = s;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final OpenFlowRemindRequest target;
    final String url;
}
