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
    	
    	// An empty start leaves the base at 0, so the result counts days from the epoch; a null
    	// start throws.
    	if (!start.equals("")) {
    		cal.setTime(sdf.parse(start)); 
    		long time1 = cal.getTimeInMillis();     
    		betweenDays = time1;
		}
    	
    	cal.setTime(sdf.parse(end));    
    	long time2 = cal.getTimeInMillis();     
        
        // Integer division truncates, so a daylight-saving shift that shortens the span, e.g. 23
        // hours, counts as 0 days.
        betweenDays=(time2-betweenDays)/(1000*3600*24); 
        // Throws NumberFormatException if the count does not fit in an int.
        return Integer.parseInt(String.valueOf(betweenDays));     
   }
}
