package com.raldara.ms.ui.request;

/**
 * Runs the GET for a ResetPwdService2 on the thread that executes it.
 */
final class ResetPwdTask
    implements Runnable
{

    ResetPwdTask(ResetPwdService2 resetPwdService2, String requestUrl)
    {
        target = resetPwdService2;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final ResetPwdService2 target;
    final String url;
}
