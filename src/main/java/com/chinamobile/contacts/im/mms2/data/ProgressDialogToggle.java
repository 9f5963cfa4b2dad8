/*
 * Shows or dismisses the working message's progress dialog, depending on the flag fixed at
 * construction. Dismissing also drops the dialog reference, and any error from either call is
 * swallowed.
 */
package com.chinamobile.contacts.im.mms2.data;

final class ProgressDialogToggle implements Runnable {
    final boolean show;
    final WorkingMessage workingMessage;
   

    ProgressDialogToggle(WorkingMessage workingMessage,boolean show) {
        this.workingMessage = workingMessage;
        this.show = show;
    }

    @Override
    public void run() {
        try{
            if(show) {
                workingMessage.progressDialog.show();
            } else {
                workingMessage.progressDialog.dismiss();
                workingMessage.progressDialog = null;
            }
        }catch(Throwable e){
        }
    }
}
