/*
 * Saves text as the SMS draft of the working message's conversation. It resolves the thread first,
 * and if the thread has changed it deletes the draft left on the previous thread.
 */
package com.chinamobile.contacts.im.mms2.data;

import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.HashSet;

final class SmsDraftSaveTask implements Runnable {
    final WorkingMessage workingMessage;

    final Conversation conv;

    final String contents;

    SmsDraftSaveTask(WorkingMessage workingMessage,Conversation conv,
            String contents) {
        this.workingMessage = workingMessage;
        this.conv = conv;
        this.contents = contents;
    }

    @Override
    public void run() {
        HashSet<String> recipients = new HashSet<String>();
        if (workingMessage.mConversation.getRecipients() != null) {
            for (Contact number : workingMessage.mConversation.getRecipients()) {
                recipients.add(number.getNumber());
            }
        }
        // Only a conversation without messages gets a freshly resolved thread id
        if (workingMessage.mConversation.getMessageCount() <= 0) {
            workingMessage.mConversation.clearThreadId();
        }
        // Thread the draft is saved under.
        long thread = workingMessage.mConversation.ensureThreadId();
        
        LogUtils.e("WorkingMessage", "old:"+ workingMessage.oldThread+"  thread"+thread);
        // For example, with oldThread 5 and a new thread of 8, the draft on thread 5 is deleted.
        // If oldThread is 0 or equals the new thread, nothing is deleted.
        if (workingMessage.oldThread != thread && workingMessage.oldThread != 0) {
            workingMessage.deleteDraftSmsMessage(workingMessage.oldThread);
        }
        // The draft state is set on the task's own conversation, while the thread used for saving
        // comes from the working message's conversation.
        conv.setDraftState(true);
        workingMessage.updateDraftSmsMessage(thread, contents);
    }
}
