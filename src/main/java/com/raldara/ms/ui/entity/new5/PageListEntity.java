/*
 * Paged list state where index starts at -1 and enabled at true. reset restores only enabled and
 * leaves index and items unchanged.
 */
package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class PageListEntity extends BaseEntity {

	public int index = -1;
	public boolean enabled = true;
	public List items = new ArrayList();
	
	public void reset() {
		enabled = true;
	}

}
