/*
 * Worker-thread body that issues one HttpService GET for the URL, with the owning ToneQueryTask as
 * the callback.
 */
package com.raldara.ms.ui.request;

final class ToneQueryRunnable implements Runnable {
    final ToneQueryTask owner;
    final String url;

    ToneQueryRunnable(ToneQueryTask parent, String val) {
        owner = parent;
        url = val;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
