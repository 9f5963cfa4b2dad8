/*
 * Price offer with name, prices, description and options; sortIndex starts at -1 and options
 * starts as an empty list.
 */
package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.ArrayList;

public class PriceOfferEntity extends BaseEntity {

	public String name;
	public int sortIndex = -1;
	public float price;
	public float cost;
	public float discountPrice;
	public String description;
	public ArrayList options = new ArrayList();


}
