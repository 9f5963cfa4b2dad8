package com.raldara.ms.ui.entity;

import com.raldara.ms.ui.entity.new5.CountEntity;

import org.json.JSONArray;

import java.util.Vector;

public class ServiceItem extends BaseEntity {
	public static final int ITEM_TYPE_BUSINESS = 1;
	public static final int ITEM_TYPE_NORMAL_LINK = 2;
	public String androidUrl = "";
	public String bizCode = "";
	public String bizName = "";
	public int c = 0;
	public Runnable callback;
	public CountEntity cb;
	public int comboType = 0;
	public int count = 0;
	public Vector descriptions = new Vector();
	public String detailUrl = "";
	public int iconResId = 0;
	public int isCancel = 0;
	public int isChange = 0;
	public int isHot = 0;
	public int isNew = 0;
	public int isOrder = 0;
	public int isResub = 0;
	public int isSmsOrder = 0;
	public int isTy = 0;
	public int issub = 0;
	public String itemName = "";
	public int itemType = 0;
	public int kind = 0;
	public String menuCode = "";
	public String name = "";
	public String no = "";
	public String number = "";
	public int orderType = 0;
	public int packFlag = 0;
	public String pageKey = "";
	public String packageName = "";
	public String phoneNumber = "";
	public String reportCode = "";
	public int servType = 0;
	public int sort = 0;
	public String serviceType = "";
	public String smsAddress = "";
	public String smsOrderCode = "";
	public int status = 0;
	public Vector statuses = new Vector();
	public int subStatus = 0;
	public int subType = 0;
	public JSONArray tags;
	public String title = "";
	public int type = 0;
	public String url = "";

	/** Drops the pending action and its entity. */
	public void clearCallbacks() {
		this.callback = null;
		this.cb = null;
	}
}
