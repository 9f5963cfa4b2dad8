/*
 * Region type, code and name; areaCode and prefix carry fixed defaults until overwritten.
 */
package com.raldara.ms.ui.entity;

public class RegionEntity extends BaseEntity {

	public String type;
	public String code;
	public String name;
	// 地区区号
	public String areaCode = "010";
	// 号码前缀
	public String prefix = "10";

}
