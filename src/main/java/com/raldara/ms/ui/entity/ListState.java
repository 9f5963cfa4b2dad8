/*
 * Index plus a raw ArrayList; index starts at 0, but reset sets it to -1.
 */
package com.raldara.ms.ui.entity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class ListState extends BaseEntity {

	public int index = 0;
	public List items = new ArrayList();

	public void reset() {
		this.index = -1;
		this.items.clear();
	}
}
