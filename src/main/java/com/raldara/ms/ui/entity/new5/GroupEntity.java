/*
 * Titled group whose untyped items list starts empty, so callers can add to it without a null
 * check.
 */
package com.raldara.ms.ui.entity.new5;

import java.util.ArrayList;
import java.util.List;

public class GroupEntity {

	public String title;
	public List items = new ArrayList();
	
}
