package com.raldara.ms.ui.request;

/**
 * Runs one GET for the service, which also serves as the callback.
 */
final class TradeQueryRunnable implements Runnable {
    final StopReasonService service;
    final String url;

    TradeQueryRunnable(StopReasonService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        HttpService httpService = new HttpService(this.service);
        httpService.doGet(this.url);
    }
}
