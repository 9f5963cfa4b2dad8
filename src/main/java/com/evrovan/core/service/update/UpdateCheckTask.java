/*
 * Callable that runs one fetch-and-apply pass on its manager and returns the success flag as a
 * Boolean.
 */
package com.evrovan.core.service.update;

import java.util.concurrent.Callable;

final class UpdateCheckTask implements Callable {

    final UpdateManager manager;

    UpdateCheckTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        return Boolean.valueOf(manager.fetchAndApply());
    }
}
