/*
 * Data-plan summary with plan items, extras, flow figures and price, plus a fixed Chinese note on
 * how carried-over flow is deducted before the current month's flow; reset clears the figures and
 * lists and restores that note.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class DataPlan extends BaseEntity {

	public static class PlanItem {

		public String name = "";
		public int type = 0;
		public String unit = "";
		public int amount = 0;
		public int count = 0;
	}

	public int planType = 1;
	public float discount = 0;
	public Vector planItems = new Vector();
	public String planName = "";
	public float usedFlow = 0;
	public float leftFlow = 0;
	public float totalFlow = 0;
	public float overage = 0;
	public float price = 0;
	/**
	 * The same text is assigned again in reset, so both copies must be edited together.
	 */
	public String description = "        当月存在结转流量时，同一类型的流量优先扣减上月结转的流量，"
			+ "再扣减当月套餐内流量。不同类型的流量，按照原有的扣费顺序扣减，计费规则不变。"
			+ "例如：有上月结转的闲时流量，则在闲时上网时先扣减结转闲时流量，用完后扣减当月套餐内闲时流量。";
	public Vector extras = new Vector();

	/**
	 * PlanType becomes -1 rather than its initial 1, and overage is not touched here.
	 */
	public void reset() {
		this.planType = -1;
		this.discount = 0;
		this.planName = "";
		this.usedFlow = 0;
		this.leftFlow = 0;
		this.price = 0;
		this.totalFlow = 0;
		this.remark = "";
		this.planItems.clear();
		this.extras.clear();
		this.description = "        当月存在结转流量时，同一类型的流量优先扣减上月结转的流量，"
				+ "再扣减当月套餐内流量。不同类型的流量，按照原有的扣费顺序扣减，计费规则不变。"
				+ "例如：有上月结转的闲时流量，则在闲时上网时先扣减结转闲时流量，用完后扣减当月套餐内闲时流量。";
	}
}
