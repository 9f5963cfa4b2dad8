package com.raldara.ms.ui.request;

/**
 * Runs the GET for a RelationQueryService on the thread that executes it.
 */
final class RelationQueryTask
    implements Runnable
{

    RelationQueryTask(RelationQueryService relationqueryservice, String s)
    {
        target = relationqueryservice;
        url = s;
    }

    public void run()
    {
        (new HttpService(target)).doGet(url);
    }

    final RelationQueryService target;
    final String url;
}
