package com.raldara.ms.ui.request;

import com.raldara.ms.data.VersionStore;
import com.raldara.ms.ui.entity.InterfaceVersionEntity;
import com.raldara.ms.ui.util.FileLogger;

/**
 * Writes the "info2" part of a fetched interface-version entity to the VersionStore, off the main
 * thread.
 */
final class SaveVersionThread extends Thread {

    SaveVersionThread(InterfaceVersionService interfaceversionservice, InterfaceVersionEntity entity) {
        super();
        service = interfaceversionservice;
        version = entity;
    }

    @Override
    public void run() {
        VersionStore ds = new VersionStore(service.context);
        ds.saveVersions(version.info2);
        FileLogger.debug("HttpService", "保存版本接口成功");
    }

    final InterfaceVersionService service;
    final InterfaceVersionEntity version;
}
