package com.raldara.ms.ui.entity;

/**
 * A cooperation request as the cooperate form sends it.
 */
public class CooperateInfo {

	public String company;
	public String misdn;
	public String username;
	public String qq;
	public String email;
	public String product;
	public String cooperate;
}
