package com.chinamobile.contacts.im.mms2.model;

import android.content.Context;
import android.net.Uri;

import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;

import java.util.ArrayList;

/**
 * The slides of a multimedia message, built from or written back to the message's PDU body.
 */
public class SlideshowModel extends ArrayList<SlideModel> {
    private final Context mContext;

    private SlideshowModel(Context context) {
        mContext = context;
    }

    public static SlideshowModel createNew(Context context) {
        SlideshowModel slideshow = new SlideshowModel(context);
        slideshow.add(new SlideModel());
        return slideshow;
    }

    public static SlideshowModel createFromMessageUri(Context context, Uri uri) throws MmsException {
        GenericPdu pdu = PduPersister.getPduPersister(context).load(uri);
        if (!(pdu instanceof MultimediaMessagePdu)) {
            throw new MmsException("not a multimedia message: " + uri);
        }
        return createFromPduBody(context, ((MultimediaMessagePdu) pdu).getBody());
    }

    /** Each picture, sound or video opens a new slide; a text goes on the current slide. */
    public static SlideshowModel createFromPduBody(Context context, PduBody body) {
        SlideshowModel slideshow = createNew(context);
        for (int i = 0; body != null && i < body.getPartsNum(); i++) {
            PduPart part = body.getPart(i);
            String type = new String(part.getContentType());
            SlideModel slide = slideshow.get(slideshow.size() - 1);
            if (ContentType.TEXT_PLAIN.equals(type)) {
                if (slide.getText() != null) {
                    slide = new SlideModel();
                    slideshow.add(slide);
                }
                byte[] data = part.getData();
                slide.add(new MediaModel(data == null ? "" : new String(data, java.nio.charset.Charset.forName("UTF-8"))));
            } else if (!ContentType.APP_SMIL.equals(type)) {
                if (slide.getMedia() != null) {
                    slide = new SlideModel();
                    slideshow.add(slide);
                }
                byte[] name = part.getContentLocation() != null ? part.getContentLocation() : part.getName();
                slide.add(new MediaModel(context, type, name == null ? "part" + i : new String(name), part.getDataUri()));
            }
        }
        return slideshow;
    }

    public PduBody toPduBody() {
        PduBody body = new PduBody();
        int index = 0;
        for (SlideModel slide : this) {
            for (MediaModel media : slide) {
                PduPart part = new PduPart();
                part.setContentType(media.getContentType().getBytes());
                String location = media.isText() ? "text_" + index + ".txt" : media.getSrc();
                part.setContentLocation(location.getBytes());
                part.setContentId(("<" + location + ">").getBytes());
                if (media.isText()) {
                    part.setCharset(CharacterSets.UTF_8);
                    part.setData(media.getData());
                } else {
                    part.setDataUri(media.getUri());
                }
                body.addPart(part);
                index++;
            }
        }
        return body;
    }

    public int getCurrentMessageSize() {
        int size = 0;
        for (SlideModel slide : this) {
            size += slide.getSlideSize();
        }
        return size;
    }

    /** Drops slides left empty, keeping one, so only real parts are sent. */
    public void prepareForSend() {
        for (int i = size() - 1; i > 0; i--) {
            if (get(i).isEmpty()) {
                remove(i);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }
}
