package com.chinamobile.contacts.im.mms2.interfaces;

/**
 * A view a Presenter shows a model in.
 */
public interface ViewInterface {
    void reset();

    void setVisibility(boolean visible);
}
