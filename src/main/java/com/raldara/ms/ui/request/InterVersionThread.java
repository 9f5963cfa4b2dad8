/*
 * Named thread that asks /app/getInterVer for the interface version and passes the reply to the
 * InterfaceVersionService as listener.
 */
package com.raldara.ms.ui.request;

import java.util.Map;

final class InterVersionThread extends Thread {

    InterVersionThread(InterfaceVersionService interfaceVersionService, String threadName) {
        super(threadName);
        service = interfaceVersionService;
    }

    @Override
    public void run() {
        // The request has no extra parameters, so a null map is passed.
        Map<String, String> params = null;
        String interVerUrl = HttpService.buildSignedUrl("/app/getInterVer", params);
        (new HttpService(service)).doGet(interVerUrl);
    }

    final InterfaceVersionService service;
}
