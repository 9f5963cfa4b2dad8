/*
 * Runnable that performs a GET of url through a new HttpService built around owner.
 */
package com.raldara.ms.ui.request;

final class RequestTask implements Runnable {
    final ExitFamilyFusionService owner;
    final String url;

    RequestTask(ExitFamilyFusionService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.owner).doGet(this.url);
    }
}
