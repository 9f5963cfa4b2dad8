package com.chinamobile.contacts.im.mms2.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

/**
 * A view that shows the media of one slide.
 */
public interface SlideViewInterface extends ViewInterface {
    void setImage(String name, Bitmap bitmap);

    void setImageRegionFit(String fit);

    void setImageVisibility(boolean visible);

    void startAudio();

    void stopAudio();

    void pauseAudio();

    void seekAudio(int seekTo);

    void setAudio(Uri audio, String name, Map extras);

    void setText(String name, String text);

    void setTextVisibility(boolean visible);

    void setVideo(String name, Uri video);

    void setVideoVisibility(boolean visible);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void seekVideo(int seekTo);
}
