/*
 * Holds a user's on/off preferences and a do-not-disturb window, set and read through accessor
 * pairs. getDoNotDisturb works out whether the window is on from the two dnd fields instead of
 * storing a separate flag.
 */
package com.dalnetix.cinclient.service.entity;

public class UserSetting {

	boolean fetionLogon;
	boolean receiveFetionMessage;
	boolean fetionVisible;
	boolean ringAlert;
	boolean vibratingAlert;
	boolean receiveBuddyJoin;
	
	/**
	 * A value of -1 marks both dnd fields as unset, and getDoNotDisturb reads that as off.
	 */
	long dndStart = -1;
	long dndInterval = -1;
	
	
	public UserSetting(){
		
	}
	
	public boolean getFetionVisible() {
		return fetionVisible;
	}

	public void setFetionVisible(boolean fetionVisible) {
		this.fetionVisible = fetionVisible;
	}
	
	public boolean getRingAlert() {
		return ringAlert;
	}

	public void setRingAlert(boolean ringAlert) {
		this.ringAlert = ringAlert;
	}
	
	public boolean getVibratingAlert() {
		return vibratingAlert;
	}

	public void setVibratingAlert(boolean vibratingAlert) {
		this.vibratingAlert = vibratingAlert;
	}
	
	public boolean getReceiveBuddyJoin() {
		return receiveBuddyJoin;
	}

	public void setReceiveBuddyJoin(boolean receiveBuddyJoin) {
		this.receiveBuddyJoin = receiveBuddyJoin;
	}
	
	public void setFetionLogon(boolean fetionLogon) {
		this.fetionLogon = fetionLogon;
	}

	public void setReceiveFetionMessage(boolean receiveFetionMessage) {
		this.receiveFetionMessage = receiveFetionMessage;
	}

	public void setDndStart(long dndStart) {
		this.dndStart = dndStart;
	}

	public void setDndInterval(long dndInterval) {
		this.dndInterval = dndInterval;
	}

	public boolean getFetionLogon() {
		return this.fetionLogon;
	}
	
	public boolean getReceiveFetionMessage(){
		return this.receiveFetionMessage;
	}
	
	public boolean getDoNotDisturb() {
		// Needs a start of 0 or more and a positive interval. A start of 0 with an interval of 60
		// is on, while a start of -1 or an interval of 0 is off.
		return (dndStart >= 0 && dndInterval > 0);
	}
	
	public long getDNDStart() {
		return dndStart;
	}
	
	public long getDNDInterval() {
		return dndInterval;
	}	
}
