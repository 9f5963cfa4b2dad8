/*
 * Sends an MMS by preparing the slideshow and then handing it to the working message's send
 * worker, together with the conversation, the stored message URI, the persister and the send
 * request.
 */
package com.chinamobile.contacts.im.mms2.data;

import android.net.Uri;

import com.chinamobile.contacts.im.mms2.model.SlideshowModel;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

final class MmsSendTask implements Runnable {
    final WorkingMessage workingMessage;
    final SlideshowModel slideshow;
    final Conversation conv;
    final Uri mmsUri;
    final PduPersister persister;
    final SendReq sendReq;

    MmsSendTask(WorkingMessage workingMessage,SlideshowModel slideshow,Conversation conv,
            Uri mmsUri,PduPersister persister,SendReq sendReq) {
        this.workingMessage = workingMessage;
        this.slideshow = slideshow;
        this.conv = conv;
        this.mmsUri = mmsUri;
        this.persister = persister;
        this.sendReq = sendReq;
    }

    @Override
    public void run() {
        // The slideshow is prepared first, so the worker receives it already in its send-ready
        // state.
        slideshow.prepareForSend();
        workingMessage.sendMmsWorker(conv, mmsUri, persister, slideshow, sendReq);
    }
}
