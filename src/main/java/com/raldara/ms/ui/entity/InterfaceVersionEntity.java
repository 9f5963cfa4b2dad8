/*
 * Result code plus a raw Vector of version infos.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

@SuppressWarnings({ "rawtypes" })
public class InterfaceVersionEntity extends BaseEntity {
	public int result;
	public Vector infos = new Vector();

	// Replaces the initializer's Vector with another empty one, so infos starts out empty and
	// non-null.
	public InterfaceVersionEntity() {
		infos = new Vector();
	}

	@Override
	public String toString() {
		return "InterfaceVersionEntity [result=" + result + ", info=" + infos + "]";
	}

}
