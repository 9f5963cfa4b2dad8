package com.raldara.ms.ui.request;

final class BusinessRequestRunnable implements Runnable {

    final TryOrderService owner;
    final String url;

    BusinessRequestRunnable(TryOrderService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
