/*
 * Runnable that builds an HttpService bound to the stored OpenFamilyFusionService and issues a GET
 * for the stored URL.
 */
package com.raldara.ms.ui.request;

final class OpenFamilyFusionTask
    implements Runnable
{

    OpenFamilyFusionTask(OpenFamilyFusionService openFamilyFusionService, String requestUrl)
    {
        target = openFamilyFusionService;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final OpenFamilyFusionService target;
    final String url;
}
