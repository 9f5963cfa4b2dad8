package com.raldara.ms.ui.entity;

import java.io.Serializable;

public class Notice extends BaseEntity implements Serializable {
	public int category = 0;
	public String content = "";
	public String href = "";
	public int id = 0;
	public int noticeId = 0;
	public String picUrl = "";
	public String timestamp = "";
	public String title = "";
	public int type = 0;
	public String url = "";
}
