/*
 * Turns an attachment error code into a toast built from string resources, with the media type
 * name filled in. The media type string id and the error code are captured at construction and
 * read when the runnable runs.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.res.Resources;
import android.widget.Toast;

import com.raldara.ms.ui.R;

final class AttachmentErrorToast implements Runnable {
    final SentMmsView sentMmsView;
    final int error;
    final int mediaTypeStringId;

    AttachmentErrorToast(SentMmsView sentMmsView, int mediaTypeStringId, int error) {
        this.sentMmsView = sentMmsView;
        this.mediaTypeStringId = mediaTypeStringId;
        this.error = error;
    }

    public void run() {
        String title;
        String message = null;
        Resources res = this.sentMmsView.getResources();
        String mediaType = res.getString(this.mediaTypeStringId);
        // For -4, -3 and -2 a title and a message are both chosen, but only the message is shown,
        // as a long toast. For -1 the title is shown as a short toast and the method returns
        // early. Any other code, including 0, throws IllegalArgumentException, so this should be
        // posted only for those four codes.
        switch (this.error) {
            case -4:
                title = res.getString(R.string.failed_to_resize_image);
                message = res.getString(R.string.resize_image_error_information);
                break;
            case -3:
                // The resolved media type name fills the format argument of both strings, so one
                // resource pair serves every media kind.
                title = res.getString(R.string.unsupported_media_format, new Object[]{mediaType});
                message = res.getString(R.string.select_different_media, new Object[]{mediaType});
                break;
            case -2:
                title = res.getString(R.string.exceed_message_size_limitation, new Object[]{mediaType});
                message = res.getString(R.string.failed_to_add_media, new Object[]{mediaType});
                break;
            case -1:
                title = res.getString(R.string.failed_to_add_media, new Object[]{mediaType});
                Toast.makeText(this.sentMmsView.mContext, title, Toast.LENGTH_SHORT).show();
                return;
            default:
                throw new IllegalArgumentException("unknown error " + this.error);
        }
        Toast.makeText(this.sentMmsView.mContext, message, Toast.LENGTH_LONG).show();
    }
}
