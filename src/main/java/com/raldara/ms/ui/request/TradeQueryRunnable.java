package com.raldara.ms.ui.request;

/**
 * Runs one GET for the trade-query loader on the executing thread.
 */
final class TradeQueryRunnable implements Runnable {

    TradeQueryRunnable(TradeQueryLoader gettraderequest, String s) {
        service = gettraderequest;
        url = s;
    }

    @Override
    public void run() {
        new HttpService(service).doGet(url);
    }

    final TradeQueryLoader service;
    final String url;
}
