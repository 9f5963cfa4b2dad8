package com.raldara.ms.ui.entity.new5;

import org.json.JSONArray;

import com.raldara.ms.ui.entity.BaseEntity;

public class OfferIdInfoEntity extends BaseEntity {
    public String bizCode = "";
    public String bizcode = "";
    public String detailUrl = "";
    public int isCancel = 0;
    public int isChange = 0;
    public int isOrder = 0;
    public int isResub = 0;
    public int isTy = 0;
    public int is_cancel = 0;
    public int is_change = 0;
    public int is_order = 0;
    public int is_resub = 0;
    public String menuCode = "";
    public String name = "";
    public String offer_name = "";
    public int status = 0;
    public JSONArray subList;
    public JSONArray tag;
    public String tag1 = "";
    public String tag2 = "";
    public String tagFirst = "";
    public String tagSecond = "";
    public JSONArray tags;
    public int type = 0;
    public String url = "";
}
