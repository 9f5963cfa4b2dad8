/*
 * Plain string name and value pair with no defaults.
 */
package com.raldara.ms.ui.entity;

public class NameValue {

	public String name;
	public String value;
}
