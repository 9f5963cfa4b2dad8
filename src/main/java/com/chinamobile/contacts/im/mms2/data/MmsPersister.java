package com.chinamobile.contacts.im.mms2.data;

import com.chinamobile.contacts.im.mms2.model.SlideshowModel;

/**
 * Keeps the slideshow of the multimedia message last being composed, so that a forward can fall
 * back to it when the stored message can't be read.
 */
public class MmsPersister {
    private static SlideshowModel sSlideshow;

    public static synchronized void setSlideshowModel(SlideshowModel slideshow) {
        sSlideshow = slideshow;
    }

    public static synchronized SlideshowModel getSlideshowModel() {
        return sSlideshow;
    }
}
