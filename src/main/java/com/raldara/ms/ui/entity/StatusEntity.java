package com.raldara.ms.ui.entity;

/**
 * A family-fusion business status as the status query fills it.
 */
public class StatusEntity extends BaseEntity {

	public int result = -1;
	public int status = 0;
	public int isOrder188 = 0;
	public int isOrderFlow100 = 0;
	public String bizCode = "";
	public String detailUrl = "";
	public String desc = "";

	/**
	 * Restores the initial values before a new reply is read.
	 */
	public void reset() {
		result = -1;
		status = 0;
		isOrder188 = 0;
		isOrderFlow100 = 0;
		bizCode = "";
		detailUrl = "";
		desc = "";
		remark = "";
	}
}
