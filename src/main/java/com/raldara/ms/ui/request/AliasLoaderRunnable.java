/*
 * Lets one GET run on another thread: run builds an HttpService around the stored loader and calls
 * doGet with the stored URL.
 */
package com.raldara.ms.ui.request;

final class AliasLoaderRunnable implements Runnable {

    AliasLoaderRunnable(WbuAliasLoader wbuAliasLoader, String requestUrl) {
        service = wbuAliasLoader;
        url = requestUrl;
    }

    @Override
    public void run() {
        new HttpService(service).doGet(url);
    }

    final WbuAliasLoader service;
    final String url;
}
