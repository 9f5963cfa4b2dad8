/*
 * Default click handler that turns typeCode into an event code and sends it through
 * BjApplication.sendMessage. The payload comes from shortCode or detailCode, depending on
 * bizState. Callers set the public fields before attaching the listener. The debug log states that
 * subclasses are meant to override onClick. Of the fields, only typeCode, bizState, shortCode and
 * detailCode are read here.
 */
package com.raldara.ms.ui.entity.new5;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;

import org.json.JSONArray;

public class BusinessClickListener implements View.OnClickListener {
	public int typeCode;
	public int bizState;
	public String shortCode;
	public String label;
	public String detailCode;
	public int extraFlag;
	public JSONArray extras = new JSONArray();
	public String description;
	public int count;
	public int position;
	public int limit;
	public int maxCount;
	public int minCount;
	public int sortOrder;

	public BusinessClickListener() {

	}

	@Override
	public void onClick(View v) {
		FileLogger.debug("BusinessDetailEntity", "默认实现方法。需要派生");
		// A typeCode outside 0 to 8 matches no case, so the message is still sent, but with an
		// empty event name.
		String event_name = "";
		switch (typeCode) {
		case 0:
			event_name = "40104";
			break;
		case 1:
			event_name = "40210";
			break;
		case 2:
			event_name = "40403";
			break;
		case 3:
			event_name = "40402";
			break;
		case 4:
			event_name = "40102";
			break;
		case 5:
			event_name = "40103";
			break;
		case 6:
		{
			event_name = "40101";
			break;
		}
		case 7:
			event_name = "40105";
			break;
		
		case 8:
			event_name = "41204";
			break;
		}
		
		// A bizState of 0 or 5 sends "1|" plus shortCode; any other value sends "2|" plus
		// detailCode, so bizState 2 with detailCode "X" gives "2|X".
		if (bizState == 0 || bizState == 5) {
			BjApplication.sendMessage(event_name, "1|" + shortCode);
		}else {
			BjApplication.sendMessage(event_name, "2|" + detailCode);			
		}
	}
	
}
