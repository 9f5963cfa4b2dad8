/*
 * Type, name, phone and address strings plus an int level.
 */
package com.raldara.ms.ui.entity;

public class ServiceInfo {

	public String type;
	public String name;
	public String phone;
	public String address;
	public int level;
}
