/*
 * Defers an SMS send: when run, it passes the conversation, the message text and the new recipient
 * string to the working message's pre-send worker.
 */
package com.chinamobile.contacts.im.mms2.data;

final class SmsSendTask implements Runnable {
    final WorkingMessage workingMessage;

    final Conversation conv;

    final String msgText;

    final String newRecipients;

    SmsSendTask(WorkingMessage workingMessage,Conversation conv,
            String msgText,String newRecipients) {
        this.workingMessage = workingMessage;
        this.conv = conv;
        this.msgText = msgText;
        this.newRecipients = newRecipients;
    }

    @Override
    public void run() {
        workingMessage.preSendSmsWorker(conv, msgText, newRecipients);
    }
}
