/*
 * Named business entry with a summary, a NewsItem detail and an untyped children list that starts
 * empty rather than null.
 */
package com.raldara.ms.ui.entity.new5;

import java.util.ArrayList;
import java.util.List;

public class BusinessInfoEntity {

	public String name;
	public String summary;
	public NewsItem detail;
	public List children = new ArrayList();
	
}
