package com.raldara.ms.ui.request;

/**
 * Runs one GET for the password-change task on the executing thread.
 */
final class ModifyPasswordRunnable implements Runnable {

    ModifyPasswordRunnable(ModifyPasswordTask modifypasswordtask, String s) {
        service = modifypasswordtask;
        url = s;
    }

    @Override
    public void run() {
        new HttpService(service).doGet(url);
    }

    final ModifyPasswordTask service;
    final String url;
}
