package com.raldara.ms.ui.data;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.Vector;

public class FlowPackageResponse extends BaseEntity {
    public int code = -1;
    public Vector communities = new Vector();

    public static class Community {
        public String name = "";
        public String param = "";
        public String certAddress = "";
        public Vector addresses = new Vector();
    }

    public static class Address {
        public String address = "";
        public String coverage = "";
    }
}
