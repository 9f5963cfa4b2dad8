package com.raldara.ms.ui.request;

final class UrlRequestRunnable implements Runnable {

    final RandomValidateService owner;
    final String url;

    UrlRequestRunnable(RandomValidateService service, String val) {
        owner = service;
        url = val;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
