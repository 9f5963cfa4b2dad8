/*
 * Lets one GET run on another thread: run builds an HttpService around the stored task and calls
 * doGet with the stored URL.
 */
package com.raldara.ms.ui.request;

final class ModifyPasswordRunnable implements Runnable {

    ModifyPasswordRunnable(ModifyPasswordTask modifyPasswordTask, String requestUrl) {
        service = modifyPasswordTask;
        url = requestUrl;
    }

    @Override
    public void run() {
        new HttpService(service).doGet(url);
    }

    final ModifyPasswordTask service;
    final String url;
}
