package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

/**
 * Family fusion (and-family) status of the user: filled by FirstFamilyFusionService, read by the
 * family screens and the and-family card view. result is the server's result (0 = success).
 */
public class FirstFamilyFusionEntity extends BaseEntity {
	public int result = -1;
	public int code = -1;
	public int status = 0;
	public int subscribeStatus = 0;
	public String bizCode = "";
	public String subCount = "";
	public String detailUrl = "";
	public String mainFree = "";
	public String subFree = "";
	public String tariffText = "";
	public int isOrder188 = 0;
	public int isOrderFlow100 = 0;
	public int cardType = 0;
	public String mainAmount = "";
	public String subAmount = "";
	public String subCardCount = "";
}
