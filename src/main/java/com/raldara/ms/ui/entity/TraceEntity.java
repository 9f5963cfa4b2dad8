package com.raldara.ms.ui.entity;

public class TraceEntity extends BaseEntity {

	public int id = -1;
	public int count;
	public String name;
	/**
	 * Created eagerly, so latestMail is never null on a new object.
	 */
	public LatestMail latestMail = new LatestMail();
	public String content;
	
}
