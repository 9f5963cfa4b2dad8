/*
 * Extends the call-log query entry with a SIM type value set and read through its accessors.
 */
package com.chinamobile.contacts.im.call.model;

public class CallerInfoDual extends CallerInfoQuery{
	private int sim_type;
    
    public int getSimType(){
    	return sim_type;
    }
    
    public void setSimType(int sim_type){
    	this.sim_type = sim_type;
    }
}
