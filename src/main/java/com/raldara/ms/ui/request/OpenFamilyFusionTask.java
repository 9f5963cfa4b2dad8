package com.raldara.ms.ui.request;

/**
 * Runs the GET for an OpenFamilyFusionService on the thread that executes it.
 */
final class OpenFamilyFusionTask
    implements Runnable
{

    OpenFamilyFusionTask(OpenFamilyFusionService tradequeryservice, String s)
    {
        target = tradequeryservice;
        url = s;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final OpenFamilyFusionService target;
    final String url;
}
