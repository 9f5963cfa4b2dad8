package com.raldara.ms.ui.entity;

import java.util.Vector;

public class OnlineServiceResult extends BaseEntity {
	public Vector items = new Vector();

	public static class OnlineItem {
	public String bizCode = "";
	public String detailUrl = "";
	public int isCancel = 0;
	public int isChange = 0;
	public int isOrder = 0;
	public int isResub = 0;
	public String label = "";
	public String name = "";
	}
}
