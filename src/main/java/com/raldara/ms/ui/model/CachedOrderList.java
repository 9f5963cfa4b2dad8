package com.raldara.ms.ui.model;

import java.util.Vector;

public class CachedOrderList extends OrderList {
    public Vector groups = new Vector();

    public static class CachedOrderGroup {
        public Vector items = new Vector();
    }

    public static class CachedOrderItem {
        public String bizCode = "";
        public String detailUrl = "";
        public int isOrder = 0;
        public int isCancel = 0;
        public int isChange = 0;
        public int isResub = 0;
    }
}
