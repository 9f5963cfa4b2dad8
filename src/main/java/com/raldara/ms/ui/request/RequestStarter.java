/*
 * Runs a GET for a fixed URL through a new HttpService that reports to the given ResponseListener;
 * the HttpService is not kept anywhere.
 */
package com.raldara.ms.ui.request;

final class RequestStarter implements Runnable {
    final HttpService.ResponseListener owner;
    final String url;
    
    RequestStarter(HttpService.ResponseListener pageHost, String url) {
        this.owner = pageHost;
        this.url = url;
    }
    
    @Override
    public void run() {
        HttpService httpRequest = new HttpService(owner);
        httpRequest.doGet(url);
    }
    
}
