/*
 * Runs a GET for a fixed URL, storing the new HttpService on the owner's httpService field before
 * the call starts.
 */
package com.raldara.ms.ui.request;

final class ResetPasswordRequestStarter implements Runnable {
    final ResetPasswordService owner;
    final String url;
    
    ResetPasswordRequestStarter(ResetPasswordService owner, String url) {
        this.owner = owner;
        this.url = url;
    }
    
    @Override
    public void run() {
        owner.httpService = new HttpService(owner);
        owner.httpService.doGet(url);
    }
    
}
