/*
 * Response entity extending BaseEntity; statusCode starts at -1 until it is set.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.entity.BaseEntity;

public class ServiceResponse extends BaseEntity {
	public String message2;
	public int statusCode = -1;
	
	public ServiceResponse(){
	}
}
