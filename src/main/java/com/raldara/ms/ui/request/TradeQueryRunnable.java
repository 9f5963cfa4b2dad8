/*
 * Lets one GET run on another thread for either a TradeQueryLoader or a StopReasonService. Both
 * constructors store the listener as a plain HttpService.ResponseListener, and run passes it to a
 * new HttpService and calls doGet with the URL.
 */
package com.raldara.ms.ui.request;

final class TradeQueryRunnable implements Runnable {

    TradeQueryRunnable(TradeQueryLoader tradeQueryLoader, String requestUrl) {
        service = tradeQueryLoader;
        url = requestUrl;
    }

    TradeQueryRunnable(StopReasonService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(service).doGet(url);
    }

    final HttpService.ResponseListener service;
    final String url;
}
