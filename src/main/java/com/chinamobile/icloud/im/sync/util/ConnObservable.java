package com.chinamobile.icloud.im.sync.util;

import java.util.ArrayList;

/**
 * The requests a sync has open; notifyObservers (on cancel) tells each to close its connection.
 */
public class ConnObservable {
    private final ArrayList<ConnObserver> mObservers = new ArrayList<ConnObserver>();

    public synchronized void attach(ConnObserver observer) {
        mObservers.add(observer);
    }

    public synchronized void detach(ConnObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyObservers() {
        ArrayList<ConnObserver> observers;
        synchronized (this) {
            observers = new ArrayList<ConnObserver>(mObservers);
        }
        for (ConnObserver o : observers) {
            o.connChange();
        }
    }
}
