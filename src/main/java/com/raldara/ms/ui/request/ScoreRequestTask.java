/*
 * Stores a new HttpService in the owner's request field, then GETs the owner's requestUrl as read
 * when run.
 */
package com.raldara.ms.ui.request;

final class ScoreRequestTask implements Runnable {
    final ScoreService owner;

    ScoreRequestTask(ScoreService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.request = new HttpService(this.owner);
        this.owner.request.doGet(this.owner.requestUrl);
    }
}
