package com.raldara.ms.ui.request;

/**
 * Stores the HttpService on the loader before starting the GET, so the loader can reach the live
 * request.
 */
final class ModifyPasswordTask
    implements Runnable
{

    ModifyPasswordTask(ModifyPasswordLoader modifypasswordloader, String s)
    {
        target = modifypasswordloader;
        url = s;
    }

    public void run()
    {
        // httpLoader is assigned on this worker thread and can be null if read before run starts.
        target.httpLoader = new HttpService(target);
        target.httpLoader.doGet(url);
    }

    final ModifyPasswordLoader target;
    final String url;
}
