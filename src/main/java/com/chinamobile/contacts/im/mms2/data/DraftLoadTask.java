/*
 * Reloads a conversation's draft into the working message. Only when that load reports success
 * does it set both draft flags and have the activity refresh its draft view.
 */
package com.chinamobile.contacts.im.mms2.data;

import com.chinamobile.contacts.im.mms2.ui.MmsBaseActivity;

final class DraftLoadTask implements Runnable {
    final WorkingMessage msg;
    final Conversation conv;
    final MmsBaseActivity activity;

    DraftLoadTask(WorkingMessage msg,Conversation conv,MmsBaseActivity activity) {
        this.msg = msg;
        this.conv = conv;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Always load the draft from the DB.
        if (msg.loadFromConversation(conv)) {
            msg.mmsDraft = true;
            msg.smsDraft = true;
            activity.loadOrRefreshDraft();
        }
    }
}
