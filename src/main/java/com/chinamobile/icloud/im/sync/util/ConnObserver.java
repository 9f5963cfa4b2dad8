package com.chinamobile.icloud.im.sync.util;

/**
 * A running request that closes its connection when the sync is cancelled.
 */
public interface ConnObserver {
    void connChange();
}
