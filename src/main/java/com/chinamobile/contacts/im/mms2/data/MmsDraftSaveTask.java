/*
 * Saves the working message's slideshow as an MMS draft for a conversation, then starts removal of
 * any SMS draft for it.
 */
package com.chinamobile.contacts.im.mms2.data;

import com.chinamobile.contacts.im.mms2.utils.CommonTools;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

final class MmsDraftSaveTask implements Runnable {
    final WorkingMessage workingMessage;
    final Conversation conv;
    final PduPersister persister;
    final SendReq sendReq;

    MmsDraftSaveTask(WorkingMessage workingMessage,Conversation conv,
            PduPersister persister,SendReq sendReq) {
        this.workingMessage = workingMessage;
        this.conv = conv;
        this.persister = persister;
        this.sendReq = sendReq;
    }

    @Override
    public void run() {
        conv.ensureThreadId();
        conv.setDraftState(true);
        // The first save creates a draft and keeps its URI on the working message. Any later save
        // with that URI already set updates the same draft instead of creating another.
        if (workingMessage.mMessageUri == null) {
            workingMessage.mMessageUri = workingMessage.createDraftMmsMessage(persister, sendReq,
                    workingMessage.mSlideshow, conv, true);
        } else {
            workingMessage.updateDraftMmsMessage(workingMessage.mMessageUri, persister,
                    workingMessage.mSlideshow, sendReq);
        }
        if (CommonTools.getInstance().isSDK17() && !conv.getRecipients().isEmpty()) {
            conv.ensureThreadId();
        }
        // The working message's asynchronous SMS-draft deletion for this conversation runs last,
        // after the MMS draft has been stored.
        workingMessage.asyncDeleteDraftSmsMessage(conv, false);
    }
}
