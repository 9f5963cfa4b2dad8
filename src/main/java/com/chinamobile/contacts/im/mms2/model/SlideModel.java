package com.chinamobile.contacts.im.mms2.model;

import java.util.ArrayList;

/**
 * One slide of a multimedia message: at most one text and one other media part.
 */
public class SlideModel extends ArrayList<MediaModel> {

    public MediaModel getText() {
        for (MediaModel m : this) {
            if (m.isText()) {
                return m;
            }
        }
        return null;
    }

    /** The picture, sound or video of the slide, or null. */
    public MediaModel getMedia() {
        for (MediaModel m : this) {
            if (!m.isText()) {
                return m;
            }
        }
        return null;
    }

    public int getSlideSize() {
        int size = 0;
        for (MediaModel m : this) {
            size += m.getMediaSize();
        }
        return size;
    }
}
