package com.raldara.ms.ui.request;

final class FlowStartTask implements Runnable {
    final DynamicService owner;
    final String url;

    FlowStartTask(DynamicService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        this.owner.httpService = new HttpService(this.owner);
        this.owner.httpService.doGet(this.url);
    }
}
