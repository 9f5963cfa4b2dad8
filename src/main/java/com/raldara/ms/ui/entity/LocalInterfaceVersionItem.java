/*
 * Name, numeric version and data string; toString prints all three in one bracketed line.
 */
package com.raldara.ms.ui.entity;

public class LocalInterfaceVersionItem {
	public String name;
	public double version;
	public String data;

	@Override
	public String toString() {
		return "LocalInterfaceVersionItem [name=" + name + ", version=" + version + ", data=" + data + "]";
	}

}
