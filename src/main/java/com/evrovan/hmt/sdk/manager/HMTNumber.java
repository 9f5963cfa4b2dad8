/*
 * Holds one phone number's mark result, tagged with where it came from (local table, online
 * library or user mark), and turns it into a readable line. Each constructor fills the fields for
 * one kind of source, and the two-argument constructor sets USER_MARK itself. Rating starts at -1
 * and markNumber at 0, and toString uses these defaults to decide which parts to print. LoadIcon
 * downloads iconUrl and caches the bitmap, which isHaveIcon and getIconBitmap then report.
 * loadIcon(String) returns a bitmap without storing it.
 */
package com.evrovan.hmt.sdk.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.net.BaseClient;

/**
 * 号码标记对象
 **/
public class HMTNumber 
{
	/**
	 * 本地号码表类别
	 **/
	public static final int LOCAL_MARK=1;
	/**
	 * 在线网络库类别
	 **/
	public static final int NET_MARK=2;
	/**
	 * 用户标记类别
	 **/
	public static final int USER_MARK=3;
	private Bitmap iconBitmap;	
	private String iconUrl;
	private int infoSourceType=-1;
	private String markContent;	
	private String markSource;	
	private String phoneNumber;	
	/**
	 * A negative rating means none was given; only the five-argument constructor sets one, and
	 * toString prints it only when it is 0 or more.
	 */
	private double rating=-1l;
	private String slogan;	
	/**
	 * Count of users who marked the number; while it stays 0, toString prints the content with its
	 * source instead of a count.
	 */
	private int markNumber=0;	
	public HMTNumber(String phoneNumber,int infoSourceType,String markContent, String markSource, double rating)
	{
		this.infoSourceType = infoSourceType;
        this.markContent = markContent;
        this.markSource =markSource;
        this.phoneNumber =phoneNumber;
        this.rating = rating;
	}	
	public HMTNumber(String phoneNumber,int infoSourceType,int markNumber,String markContent)
	{
		this.infoSourceType = infoSourceType;
        this.markNumber = markNumber;
        this.markContent = markContent;
        this.phoneNumber =phoneNumber;
	}	
	public HMTNumber(String phoneNumber,int infoSourceType,String markContent, String markSource)
	{
		this.infoSourceType = infoSourceType;
        this.markContent = markContent;
        this.markSource =markSource;
        this.phoneNumber =phoneNumber;
	}
	public HMTNumber(String phoneNumber,String userMark)
	{
		this.infoSourceType = HMTNumber.USER_MARK;
        this.markContent = userMark;        
        this.phoneNumber =phoneNumber;
	}
	private Bitmap bytesToBitmap(byte[] b) 
	{
		 // An empty array gives null instead of being decoded; both callers check for a null array
		 // first, because a null here would throw.
		 if (b.length != 0) 
		 {
	         return BitmapFactory.decodeByteArray(b, 0, b.length);
		 }
		 else 
		 {
	        return null;
		 }
	}
	public boolean LoadIcon()
	{
		// Returns true only if the download gave bytes that decoded to a bitmap. A null download
		// leaves iconBitmap as it was, while bytes that fail to decode set it to null.
		boolean loaded=false;
		byte[] iconBytes = BaseClient.download(iconUrl);
		if (iconBytes != null) 			 
		{	
			iconBitmap=bytesToBitmap(iconBytes);
			if(iconBitmap!= null)
			{
				loaded=true;
			}
		}		
		return loaded;		
	}
	public Bitmap getIconBitmap()
	{
		return iconBitmap;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getMarkContent() {
		return markContent;
	}
	public int getMarkNumber() {
		return markNumber;
	}
	public String getMarkSource() {
		return markSource;
	}
	public String getNumber() {
		return phoneNumber;
	}
	public double getRating() {
		return rating;
	}
	public String getSlogan() {
		return slogan;
	}
	public int getType() {
		return infoSourceType;
	}
	public boolean isHaveIcon()
	{		
		return iconBitmap!=null;
	}
	public Bitmap loadIcon(String iconUrl) 
	{
		Bitmap bitmap=null;
		// Downloads the given URL, not the stored iconUrl, and never touches iconBitmap, so
		// isHaveIcon is unaffected.
		byte[] iconBytes = BaseClient.download(iconUrl);
		if (iconBytes == null) 			 
		{	
			return bitmap;
		}		
		return bytesToBitmap(iconBytes);
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	
	@Override
	public String toString() 
	{  
		StringBuffer str=new StringBuffer();
		
		// For a NET_MARK with markNumber 0, content A and source B, the text starts "A 来自:B"; with
		// markNumber 12 it starts "12人标记为A". Any other type adds no mark text, only the optional
		// parts below.
		if(infoSourceType==HMTNumber.USER_MARK)
		{
			str.append(markContent);	
		}
		else if(infoSourceType == HMTNumber.NET_MARK||infoSourceType == HMTNumber.LOCAL_MARK)
		{
			if(markNumber==0)
			{
				str.append(markContent);			
				str.append(" 来自:");
				str.append(markSource);              
			}
			else
			{
				str.append(markNumber);
				str.append("人标记为");
				str.append(markContent);				
			}
		}
		// The rating is printed for 0 or more, so the -1 default keeps it out.
		if(rating>=0)
		{
			str.append("-rating：");			
			str.append(rating);
		}
		if(!TextUtils.isEmpty(slogan))
		{
			str.append("-slogan：");
			str.append(slogan);			
		}		
		if(!TextUtils.isEmpty(iconUrl))
		{
			str.append("-iconPath：");
            str.append(iconUrl);
		}
		return str.toString();
	}
}
