/*
 * Raw ArrayList with a count and a text, count starting at 0.
 */
package com.raldara.ms.ui.entity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class TextList extends BaseEntity {
	
	public List list = new ArrayList();
	public int count = 0;
	public String text = "";
	
}
