/*
 * Plain holder of five public String fields for one mail entry, with no methods.
 */
package com.raldara.ms.ui.entity;

public class LatestMail {
	public String subject;
	public String sender;
	public String email;
	public String date;
	public String attract;
}
