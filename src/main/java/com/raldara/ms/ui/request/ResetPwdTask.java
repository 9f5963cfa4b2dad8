package com.raldara.ms.ui.request;

/**
 * Runs the GET for a ZoneResetPwdService on the thread that executes it.
 */
final class ResetPwdTask
    implements Runnable
{

    ResetPwdTask(ZoneResetPwdService resetPwdService2, String requestUrl)
    {
        target = resetPwdService2;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final ZoneResetPwdService target;
    final String url;
}
