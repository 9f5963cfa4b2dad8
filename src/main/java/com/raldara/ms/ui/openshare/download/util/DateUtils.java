/*
 * Counts whole days between two yyyy-MM-dd dates. It parses them in the default time zone and
 * subtracts their millisecond times.
 */
package com.raldara.ms.ui.openshare.download.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
	  /*
     * 计算两个日期（yyyy-MM-dd）相差的天数，start 为空串时从时间原点起算
     */    
    public static int daysBetween(String start, String end) throws ParseException {        
    	long betweenDays = 0;
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	
    	Calendar cal = Calendar.getInstance();
    	
    	// A null start throws NullPointerException here, because equals is called on it.
    	if (!start.equals("")) {
    		cal.setTime(sdf.parse(start)); 
    		long time1 = cal.getTimeInMillis() + cal.get(Calendar.DST_OFFSET);     
    		betweenDays = time1;
		}
    	
    	cal.setTime(sdf.parse(end));    
    	long time2 = cal.getTimeInMillis() + (start.equals("") ? 0 : cal.get(Calendar.DST_OFFSET));     
        
        // Both dates carry their daylight-saving offset, so a shifted span still counts whole days.
        betweenDays=(time2-betweenDays)/(1000*3600*24); 
        // Integer division has already dropped any part day, so dates three days apart give 3.
        // Going through the decimal text narrows the long, and a span outside int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(betweenDays));     
   }
}
