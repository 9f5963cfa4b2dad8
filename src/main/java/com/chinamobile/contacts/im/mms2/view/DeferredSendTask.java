/*
 * Clears the view's waiting-to-send flag and then runs the send confirmation, using the view's
 * network-message setting.
 */
package com.chinamobile.contacts.im.mms2.view;

final class DeferredSendTask implements Runnable {
    final SentMmsView sentMmsView;

    DeferredSendTask(SentMmsView sentMmsView) {
        this.sentMmsView = sentMmsView;
    }

    public void run() {
        this.sentMmsView.bWaitingSend = false;
        this.sentMmsView.confirmSendMessageIfNeeded(this.sentMmsView.mIsNetMsg);
    }
}
