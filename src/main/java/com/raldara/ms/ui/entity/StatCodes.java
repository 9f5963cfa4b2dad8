package com.raldara.ms.ui.entity;

/**
 * Event codes the "my" page and the personal settings page report when an entry is tapped.
 */
public class StatCodes {
	public static String AVATAR_CLICK = "AVATAR_CLICK";
	public static String COOPERATE_CLICK = "COOPERATE_CLICK";
	public static String CUSTOMER_SERVICE_CLICK = "CUSTOMER_SERVICE_CLICK";
	public static String FRIEND_SHARE_CLICK = "FRIEND_SHARE_CLICK";
	public static String HELP_CLICK = "HELP_CLICK";
	public static String LOGIN_CLICK = "LOGIN_CLICK";
	public static String LOGOUT_CLICK = "LOGOUT_CLICK";
	public static String MY_FLOW_WARN_CLICK = "MY_FLOW_WARN_CLICK";
	public static String MY_INVITE_CLICK = "MY_INVITE_CLICK";
	public static String PERSON_FLOW_WARN_CLICK = "PERSON_FLOW_WARN_CLICK";
	public static String PUSH_SWITCH_CLICK = "PUSH_SWITCH_CLICK";
	public static String SUGGESTION_CLICK = "SUGGESTION_CLICK";
}
