package com.raldara.ms.ui.entity;

public class SubscribeItem extends BaseEntity {
    public String bizCode = "";
    public String code = "";
    public String desc = "";
    public String description = "";
    public String detailUrl = "";
    public String fee = "";
    public String feeDesc = "";
    public String id = "";
    public String name = "";
    public String productId = "";
    public String smsAddress = "";
    public String smsOrderCode = "";
}
