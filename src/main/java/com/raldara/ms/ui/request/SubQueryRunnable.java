/*
 * Performs a SubFamilyFusionRequest's HTTP GET on whatever thread runs it; the HttpService is
 * local, so the request keeps no handle to it.
 */
package com.raldara.ms.ui.request;

final class SubQueryRunnable implements Runnable {
    final SubFamilyFusionRequest request;
    final String url;

    SubQueryRunnable(SubFamilyFusionRequest request, String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    public void run() {
        HttpService httpService = new HttpService(this.request);
        httpService.doGet(this.url);
    }
}
