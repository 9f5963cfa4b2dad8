package com.raldara.ms.ui.request;

import com.raldara.ms.storage.VersionStore;
import com.raldara.ms.ui.entity.InterfaceVersionEntity;
import com.raldara.ms.ui.util.FileLogger;

/**
 * Writes the "infos" part of a fetched interface-version entity to the VersionStore, off the main
 * thread.
 */
final class SaveVersionThread extends Thread {

    SaveVersionThread(InterfaceVersionService interfaceVersionService, InterfaceVersionEntity entity) {
        super();
        service = interfaceVersionService;
        version = entity;
    }

    @Override
    public void run() {
        VersionStore ds = new VersionStore(service.context);
        ds.saveVersions(version.infos);
        FileLogger.debug("HttpService", "保存版本接口成功");
    }

    final InterfaceVersionService service;
    final InterfaceVersionEntity version;
}
