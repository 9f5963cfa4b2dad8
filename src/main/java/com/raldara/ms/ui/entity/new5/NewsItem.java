package com.raldara.ms.ui.entity.new5;

import java.io.Serializable;

import com.raldara.ms.ui.model.BizItem;

import com.raldara.ms.ui.entity.BaseEntity;

public class NewsItem extends BaseEntity implements Serializable {
	public BizItem biz;
	public String cornerUrl = "";
	public String endTime = "";
	public String expireTime = "";
	public String groupName = "";
	public String iconUrl = "";
	public String id = "";
	public String imageUrl = "";
	public Link link;
	public int mustLogin = 0;
	public String name = "";
	public String pageUrl = "";
	public int sectionType = 0;
	public String subTitle = "";
	public String title = "";
	public int type = 0;
	public String url = "";

	public static class Link implements Serializable {
		public String url = "";
		public String title = "";
		public String imageUrl = "";
	}
}
