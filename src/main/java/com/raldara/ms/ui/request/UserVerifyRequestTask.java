/*
 * Runnable that stores a new HttpService in the owner's loader field before issuing a GET to the
 * given URL.
 */
package com.raldara.ms.ui.request;

final class UserVerifyRequestTask implements Runnable {
    final UserVerifyService owner;
    final String url;

    UserVerifyRequestTask(UserVerifyService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        this.owner.loader = new HttpService(this.owner);
        this.owner.loader.doGet(this.url);
    }
}
