/*
 * Name and numeric version; toString prints both in one bracketed line.
 */
package com.raldara.ms.ui.entity;

public class ServerInterfaceVersionItem {
	public String name;
	public double version;

	@Override
	public String toString() {
		return "ServerInterfaceVersionItem [name=" + name + ", version=" + version + "]";
	}
}
