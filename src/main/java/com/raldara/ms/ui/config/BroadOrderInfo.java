package com.raldara.ms.ui.config;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.Vector;

/** The user's broadband orders and their progress. */
public class BroadOrderInfo extends BaseEntity {
    public Vector orderList = new Vector();

    public static class BroadOrderItem {
        public String serialNumber = "";
        public String userName = "";
        public String phone = "";
        public String email = "";
        public String otherContact = "";
        public String address = "";
        public int businessType = 0;
        public int billingCycleType = 0;
        public String bandwidth = "";
        public String appointmentTime = "";
        public String acceptTime = "";
        public String changeTime = "";
        public String operatorId = "";
        public int status = 0;
    }
}
