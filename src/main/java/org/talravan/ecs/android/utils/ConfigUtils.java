package org.talravan.ecs.android.utils;

/**
 * Settings and per-process state of the customer-service screens.
 */
public class ConfigUtils {

	/**
	 * SOAP endpoint of the customer-service server; the system property ecs.serviceURL points it
	 * elsewhere (read once, when this class loads).
	 */
	public static String serviceURL = System.getProperty("ecs.serviceURL",
			"http://127.0.0.1:8095/ecs/services/MobileService");

	/**
	 * Triple-DES key of the phone number the host app hands in; the host must encrypt with the same
	 * 24 bytes.
	 */
	public static final String userKey = "ecs_lib_user_phone_key24";

	/** The logged-in phone number, "" when nobody is logged in. */
	public static String userPhoneNo = "";

	/** The last text the speech recogniser put in the input box. */
	public static String newSpeechContent = "";

	/** The last question sent. */
	public static String newSendContent = "";

	/** The question to send again once the login asked for has finished. */
	public static String loginSendContent = "";

	/** Weibo share settings; sharing is not set up, so they are empty. */
	public static String CONSUMER_KEY = "";
	public static String CONSUMER_SECRET = "";
	public static String redirectUriSina = "";
}
