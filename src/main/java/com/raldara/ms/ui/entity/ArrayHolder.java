/*
 * Pairs a raw ArrayList with an index that starts at -1.
 */
package com.raldara.ms.ui.entity;

import java.util.ArrayList;

public class ArrayHolder extends BaseEntity {

	public int index = -1;
	public ArrayList list = new ArrayList();
}
