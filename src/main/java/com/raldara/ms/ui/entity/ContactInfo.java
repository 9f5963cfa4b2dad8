/*
 * Plain name, phone and email holder with no defaults.
 */
package com.raldara.ms.ui.entity;

public class ContactInfo {

	public String name;
	public String phone;
	public String email;
}
