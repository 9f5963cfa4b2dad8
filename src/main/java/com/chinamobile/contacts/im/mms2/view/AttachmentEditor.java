package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.contacts.im.mms2.data.WorkingMessage;
import com.chinamobile.contacts.im.mms2.model.MediaModel;
import com.raldara.ms.ui.R;

import java.io.InputStream;

/**
 * Shows the attachment of the message being composed, with a button to view it (message 3 to
 * the handler) and one to remove it (message 10).
 */
public class AttachmentEditor extends LinearLayout implements View.OnClickListener {
    /** True while a multimedia attachment is shown. */
    public static boolean isAttachmentShown = false;
    private Handler mHandler;
    private ImageAttachmentView mView;

    public AttachmentEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void update(WorkingMessage msg) {
        MediaModel media = msg.hasAttachment() && msg.getSlideshow() != null ? msg.getSlideshow().get(0).getMedia() : null;
        if (media == null) {
            hideView();
            return;
        }
        if (mView == null) {
            mView = (ImageAttachmentView) LayoutInflater.from(getContext()).inflate(R.layout.image_attachment_view, this, false);
            addView(mView);
            mView.findViewById(android.R.id.button1).setOnClickListener(this);
            mView.findViewById(android.R.id.button2).setOnClickListener(this);
        }
        if (media.isImage()) {
            mView.setImage(media.getSrc(), decode(media));
        } else if (media.isVideo()) {
            mView.setVideo(media.getSrc(), media.getUri());
        } else {
            mView.setAudio(media.getUri(), media.getSrc(), null);
        }
        isAttachmentShown = true;
        setVisibility(View.VISIBLE);
    }

    /** A forwarded message shows its attachment the same way. */
    public void updateForward(WorkingMessage msg) {
        update(msg);
    }

    public void hideView() {
        if (mView != null) {
            mView.reset();
        }
        isAttachmentShown = false;
        setVisibility(View.GONE);
    }

    private Bitmap decode(MediaModel media) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            InputStream in = getContext().getContentResolver().openInputStream(media.getUri());
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(v.getId() == android.R.id.button2 ? 10 : 3);
        }
    }
}
