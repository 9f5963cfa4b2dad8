package com.chinamobile.contacts.im.mms2.model;

/**
 * Told when a model it watches changes.
 */
public interface IModelChangedObserver {
    void onModelChanged(Model model, boolean dataChanged);
}
