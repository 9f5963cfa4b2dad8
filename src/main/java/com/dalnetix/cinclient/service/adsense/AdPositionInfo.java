/*
 * Decodes one ad position: its id and name come from headers 1 and 2, and each body is parsed as a
 * nested message and turned into an AdTaskInfo, which in turn decodes its own materials.
 */
package com.dalnetix.cinclient.service.adsense;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.util.LinkedList;

public class AdPositionInfo{
	public final static byte POSITION_ID = 1;
	public final static byte POSITION_NAME = 2;
	
	long positionId;
	long positionName;
	
	/**
	 * Null until a message with a first body is parsed, so getTaskList returns null for a position
	 * without bodies or one built with the empty constructor.
	 */
	LinkedList<AdTaskInfo> taskList;
	
	public AdPositionInfo() {
	}
	
	public AdPositionInfo(CinMessage message) {
		parseFromMsg(message);
	}
	
	public void parseFromMsg(CinMessage message){
		positionId = message.getHeader(POSITION_ID).getInt64();
		// The name is read as a 64-bit number, not as a string.
		positionName = message.getHeader(POSITION_NAME).getInt64();
		// Only the first body is tested for null. The loop then walks every body that getBodies
		// returns.
		if(message.getBody() == null)
			return;
		else{	
			taskList = new LinkedList<AdTaskInfo>();
			for (CinBody body : message.getBodies()) {
				taskList.add(new AdTaskInfo(CinMessageReader.parse(body
						.getValue())));
			}
		}
	}
	
	public long getPositionId(){
		return positionId;
	}
	
	public long getPositionName(){
		return positionName;
	}
	
	public LinkedList<AdTaskInfo> getTaskList(){
		return taskList;
	}
}
