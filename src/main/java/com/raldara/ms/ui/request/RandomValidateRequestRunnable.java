/*
 * Sends one HTTP GET for the stored url through a new HttpService tied to the owning service, with
 * no cache lookup.
 */
package com.raldara.ms.ui.request;

final class RandomValidateRequestRunnable implements Runnable {

    final RandomValidateService owner;
    final String url;

    RandomValidateRequestRunnable(RandomValidateService service, String val) {
        owner = service;
        url = val;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
