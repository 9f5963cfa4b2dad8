/*
 * Turns the inherited dateTime string into a Chinese-style display string stored in formatted.
 */
package com.raldara.ms.ui.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressWarnings("rawtypes")
public class DateTimeEntity extends BaseEntity {
	
	public int kind;
	public List entries;
	public String formatted;
	
	/**
	 * Skips null or one-character input and leaves formatted as it was; otherwise parses
	 * yyyyMMddHHmmss, drops the seconds on output, and throws ParseException on text it cannot
	 * parse.
	 */
	public void formatDate() throws ParseException {
		if (dateTime != null && dateTime.length() > 1) {
			SimpleDateFormat sdf_src = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = sdf_src.parse(dateTime);
			SimpleDateFormat sdf_dst = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
			formatted = sdf_dst.format(date);
		}
	}
}
