package com.chinamobile.contacts.im.mms2.model;

import java.util.ArrayList;

/**
 * A part of a message that observers can watch for changes.
 */
public class Model {
    protected final ArrayList<IModelChangedObserver> mModelChangedObservers = new ArrayList<IModelChangedObserver>();

    public void registerModelChangedObserver(IModelChangedObserver observer) {
        if (!mModelChangedObservers.contains(observer)) {
            mModelChangedObservers.add(observer);
        }
    }

    public void unregisterModelChangedObserver(IModelChangedObserver observer) {
        mModelChangedObservers.remove(observer);
    }

    protected void notifyModelChanged(boolean dataChanged) {
        for (IModelChangedObserver observer : new ArrayList<IModelChangedObserver>(mModelChangedObservers)) {
            observer.onModelChanged(this, dataChanged);
        }
    }
}
