/*
 * Attaches a resized image to the working message. A null part is reported as error -1. Otherwise
 * the message is first saved as MMS to get its uri, the part is persisted under that message's id,
 * and the resulting data uri is set as a type-1 attachment. Except when the save yields no uri,
 * the outcome code goes to handleAddAttachmentError with the picture type name.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.ContentUris;
import android.net.Uri;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.mms2.interfaces.ResizeImageResultCallback;
import com.chinamobile.contacts.im.mms2.utils.CommonTools;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;

import java.util.HashMap;

final class ResizedImageAttacher implements ResizeImageResultCallback {
    final SentMmsView sentMmsView;

    ResizedImageAttacher(SentMmsView sentMmsView) {
        this.sentMmsView = sentMmsView;
    }

    public void onResizeResult(PduPart part, boolean append) {
        // The code starts at -1, so an MmsException while persisting is reported as a failed add
        // instead of being lost.
        int result = -1;
        if (part == null) {
            this.sentMmsView.handleAddAttachmentError(-1, R.string.type_picture);
            return;
        }
        PduPersister persister = PduPersister.getPduPersister(this.sentMmsView.mContext);
        // The part needs the saved message's row id, so saving must come before persisting. A null
        // uri means the save failed, and a fixed toast is shown instead of an error code.
        Uri messageUri = this.sentMmsView.mContext.mWorkingMessage.saveAsMms(true);
        if (messageUri == null) {
            Toast.makeText(this.sentMmsView.mContext, "示例应用不支持部分格式图片发送彩信，或因不是默认信息，不能正常使用信息功能，带来不便，敬请原谅！", 1000).show();
            return;
        }
        try {
            Uri dataUri = null;
            // On the isSDK17 path the part is stored through CommonTools.getPart, given the part,
            // the message id and an empty map. Otherwise PduPersister.persistPart is called
            // directly.
            if (CommonTools.getInstance().isSDK17()) {
                if (messageUri != null) {
                    dataUri = CommonTools.getInstance().getPart(persister, new Object[]{part, Long.valueOf(ContentUris.parseId(messageUri)), new HashMap()});
                }
            } else if (messageUri != null) {
                dataUri = persister.persistPart(part, ContentUris.parseId(messageUri), null);
            }
            result = this.sentMmsView.mContext.mWorkingMessage.setAttachment(1, dataUri, append, false);
        } catch (MmsException e) {
        }
        this.sentMmsView.handleAddAttachmentError(result, R.string.type_picture);
    }
}
