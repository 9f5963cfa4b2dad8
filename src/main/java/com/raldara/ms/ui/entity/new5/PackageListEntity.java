/*
 * Holds a title and three raw lists, each created empty so callers can add to them without null
 * checks.
 */
package com.raldara.ms.ui.entity.new5;

import java.util.ArrayList;
import java.util.List;

public class PackageListEntity {
	public String title;
	public List offerList = new ArrayList();
	public List productList = new ArrayList();
	public List optionList = new ArrayList();

}
