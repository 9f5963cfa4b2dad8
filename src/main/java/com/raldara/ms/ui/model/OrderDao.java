package com.raldara.ms.ui.model;

import com.raldara.ms.ui.BjApplication;

import java.util.Vector;

/** The business catalogue loaded for the current service (BjApplication.currentService). */
public class OrderDao {

    /** The business of the loaded catalogue with this code, or null. */
    public static BizItem findByBizCode(String bizCode) {
        ServiceInfo service = BjApplication.currentService;
        if (service == null || bizCode == null) {
            return null;
        }
        for (Object group : service.groups) {
            for (Object item : ((ServiceGroup) group).items) {
                if (bizCode.equals(((BizItem) item).bizCode)) {
                    return (BizItem) item;
                }
            }
        }
        return null;
    }

    /** A service with its groups of businesses. */
    public static class ServiceInfo {
        public String title = "";
        public String description = "";
        public boolean useCache = true;
        public Vector groups = new Vector();
    }

    public static class ServiceGroup {
        public String name = "";
        public Vector items = new Vector();
    }
}
