package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

public class SubInfoEntity extends BaseEntity {
	public String desc = "";
	public int isUpgrade = 0;
	public String notice = "";
	public String url = "";
	public String ver = "";
}
