/*
 * BaseEntity subclass pairing a text label with a float weight; neither field has an initial
 * value.
 */
package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

public class ScoreEntity extends BaseEntity {

	public String label;
	public float weight;
	
}
