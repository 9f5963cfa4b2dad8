package com.raldara.ms.ui.request;

final class DeferredRequestTask implements Runnable {
    final ScoreService owner;

    DeferredRequestTask(ScoreService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.request = new HttpService(this.owner);
        this.owner.request.doGet(this.owner.requestUrl);
    }
}
