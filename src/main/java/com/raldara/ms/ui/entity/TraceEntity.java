package com.raldara.ms.ui.entity;

public class TraceEntity extends BaseEntity {

	public int id = -1;
	public int count;
	public String name;
	/**
	 * Created eagerly, so extra3 is never null on a new object.
	 */
	public TextRecord extra3 = new TextRecord();
	public String content;
	
}
