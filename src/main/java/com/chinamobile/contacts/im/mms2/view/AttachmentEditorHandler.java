/*
 * Dispatches UI messages for the MMS compose view by their code, acting on the shared SentMmsView
 * and its context's working message. Code 2 sends when the view allows it. Codes 3, 7, 8 and 9
 * open the attachment viewer. Codes 4, 5, 6 and 10 strip the attachment and may fall back to SMS.
 * Code 30 sorts a contact list by number type, and every other code is ignored.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.mms2.utils.MessageUtils;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.Iterator;

final class AttachmentEditorHandler extends Handler {
    final SentMmsView sentMmsView;

    AttachmentEditorHandler(SentMmsView sentMmsView) {
        this.sentMmsView = sentMmsView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Sending happens only when isCanSend reports true; otherwise the message is
                // dropped with no feedback.
                if (this.sentMmsView.isCanSend()) {
                    this.sentMmsView.confirmSendMessageIfNeeded(this.sentMmsView.mIsNetMsg);
                    return;
                }
                return;
            case 3:
            case 7:
            case 8:
            case 9:
                // The no-save-draft flag is set before the viewer opens, so leaving the compose
                // screen this way does not store a draft.
                this.sentMmsView.mContext.noSaveDraft = true;
                MessageUtils.viewMmsMessageAttachment(this.sentMmsView.getContext(), this.sentMmsView.mContext.mWorkingMessage);
                return;
            case 4:
            case 5:
            case 6:
            case 10:
                // Only code 10 also resets the static AttachmentEditor.isAttachmentShown flag; the
                // other removal codes leave it as it is.
                if (msg.what == 10) {
                    LogUtils.e("MSG_REMOVE_ATTACHMENT", "MSG_REMOVE_ATTACHMENT------");
                    AttachmentEditor.isAttachmentShown = false;
                }
                // Attachment type 0 with a null uri clears the current attachment. The working
                // message is then discarded, and if it still holds text it is undiscarded and
                // switched to SMS, so text-only content survives the removal.
                this.sentMmsView.mContext.mWorkingMessage.setAttachment(0, null, false, true);
                this.sentMmsView.mContext.onProtocolChanged(false);
                this.sentMmsView.mContext.mToastForDraftSave = false;
                this.sentMmsView.mContext.mWorkingMessage.discard();
                if (this.sentMmsView.mContext.mWorkingMessage.hasText()) {
                    this.sentMmsView.mContext.mWorkingMessage.unDiscard();
                    this.sentMmsView.mContext.mWorkingMessage.switchSms();
                    return;
                }
                return;
            case 30:
                // msg.obj must be a ContactList; each contact goes into one of two lists,
                // depending on what isCMCCPhone reports for its number.
                ContactList contacts = (ContactList) msg.obj;
                ContactList dianXinList = new ContactList();
                ContactList otherList = new ContactList();
                Iterator it = contacts.iterator();
                while (it.hasNext()) {
                    Contact contact = (Contact) it.next();
                    if (ApplicationUtils.isCMCCPhone(contact.getNumber())) {
                        dianXinList.add(contact);
                    } else {
                        otherList.add(contact);
                    }
                }
                return;
            default:
                return;
        }
    }
}
