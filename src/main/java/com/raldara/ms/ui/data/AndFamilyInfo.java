package com.raldara.ms.ui.data;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.Vector;

public class AndFamilyInfo extends BaseEntity {
    public int status = 0;
    public int subscribeStatus = 0;
    public String bizCode = "";
    public String detailUrl = "";
    public String mainFree = "";
    public String subFree = "";
    public String subCount = "";
    public String mainNumber = "";
    public String mainFlow = "";
    public String viceFlow = "";
    public Vector viceCards = new Vector();

    public static class ViceCard {
        public String number = "";
        public String usedFlow = "";
    }
}
