/*
 * Section with a menu type, selection flag, title and children; menuType starts at -1, selected
 * false and children empty.
 */
package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SectionEntity extends BaseEntity {
	
	public int menuType = -1;
	public boolean selected = false; 
	public String title;
	public List children = new ArrayList();
	
	
	public void reset(){
		
	}
}
