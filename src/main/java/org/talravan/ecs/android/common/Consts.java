/*
 * Holds string keys for a broadcast action and for extras passed between activities, plus folder
 * paths under external storage.
 */
package org.talravan.ecs.android.common;

import android.os.Environment;

public class Consts
{
	//*************************************************** Broadcasts ***************************************************
	public static final String ACTION_ADD_CHAT_HISTORY = "ADD_CHAT_HISTORY";
	
	//*************************************************** Activity Keys ***************************************************
	public static final String TIPS = "tips";
	public static final String FAQS = "faqs";
	public static final String MARKETINGS = "marketings";

	public static final String PRODUCT_ID = "productId";
	public static final String PRODUCT_IDS = "productIds";
	
	public static final String HISTORY_ITEM = "historyItem";
	
    public static final String CLICKCMD = "clickCmd";	
    public static final String IMAGECLICK = "imageClick";
    public static final String ICON_ID = "iconId";
	
	/**
	 * Built once, when the class loads, from the external storage root, so the two folders below
	 * always sit under that root's eCS folder, in ecs_lib_images and ecs_lib_emoticons.
	 */
	public final static String APP_DATA_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/eCS";
	public final static String IMG_TEMP_FOLDER_PATH = APP_DATA_FOLDER_PATH + "/" + "ecs_lib_images";
	public final static String EMOTICONS_FOLDER_PATH = APP_DATA_FOLDER_PATH + "/" + "ecs_lib_emoticons";
}
