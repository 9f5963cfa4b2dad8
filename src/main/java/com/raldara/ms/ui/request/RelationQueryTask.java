/*
 * Runnable that builds an HttpService bound to the stored RelationQueryService and issues a GET
 * for the stored URL.
 */
package com.raldara.ms.ui.request;

final class RelationQueryTask
    implements Runnable
{

    RelationQueryTask(RelationQueryService relationQueryService, String requestUrl)
    {
        target = relationQueryService;
        url = requestUrl;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final RelationQueryService target;
    final String url;
}
