/*
 * Decodes one ad task from a nested message: five scalar headers, every header of type 6 as a list
 * of strings, and each body as a nested AdMaterialInfo. With AdPositionInfo and AdMaterialInfo it
 * forms a three-level tree, position to task to material, built while CinAdsense parses a
 * response.
 */
package com.dalnetix.cinclient.service.adsense;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.util.LinkedList;

public class AdTaskInfo {
	public final static byte TaskId = 1;
	public final static byte BeginDate = 2;
	public final static byte EndDate = 3;
	public final static byte ShowType = 4;
	public final static byte ShowTime = 5;
	public final static byte  TimeInterval = 6;
	
	
	long taskId;
	long beginDate;
	long endDate;
	long showType;
	long showTime;
	LinkedList<String> timeInterval;
	
	LinkedList<AdMaterialInfo> materialList;
	
	/**
	 * Leaves both lists null, unlike the message constructor, which always creates them.
	 */
	public AdTaskInfo(){
		
	}
	
	public AdTaskInfo(CinMessage message){
		taskId = message.getHeader(TaskId).getInt64();
		beginDate = message.getHeader(BeginDate).getInt64();
		endDate = message.getHeader(EndDate).getInt64();
		showType = message.getHeader(ShowType).getInt64();
		showTime = message.getHeader(ShowTime).getInt64();
		timeInterval = new LinkedList<String>();
		// Type 6 may repeat; every occurrence is kept, in the order the message returns them.
		for (CinHeader header : message.getHeaders(TimeInterval)) {
			timeInterval.add(header.getString());
		}
		materialList = new LinkedList<AdMaterialInfo>();
		// Each body's bytes are parsed into a separate message, giving one material per body, in
		// order.
		for (CinBody body : message.getBodies()) {
			materialList.add(new AdMaterialInfo(CinMessageReader.parse(body.getValue())));
		}
		
	}
	
	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	
	public long getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(long bdate) {
		this.beginDate = bdate;
	}
	
	public long getEndDate() {
		return endDate;
	}
	public void setEndDate(long edate) {
		this.endDate = edate;
	}
	
	public long getShowType() {
		return showType;
	}
	/**
	 * Takes a byte but stores it widened into the long field.
	 */
	public void setShowType(byte showtype) {
		this.showType = showtype;
	}
	
	public long getShowTime() {
		return showTime;
	}
	public void setShowTime(long showtime) {
		this.showTime = showtime;
	}
	
	public LinkedList<String> getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(LinkedList<String> timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	public LinkedList<AdMaterialInfo> get_materialList() {
		return materialList;
	}
	public void set_materialList(LinkedList<AdMaterialInfo> materialList) {
		this.materialList = materialList;
	}
}
