/*
 * Represents one entry of a search result list: normal, dianping, operate or more. The static
 * create methods build each entry, setting resultType and the fields that type uses. A more item
 * ends a page and reuses distance to carry the next page start, which getNextStart reads back and
 * getDistance hides. The item is Parcelable through HMTResultItemCreator, but only name, number,
 * distance and hasMore cross the parcel, so other fields, resultType included, come back at their
 * defaults. The logo is downloaded on demand and cached after the first successful LoadItemLogo.
 */
package com.evrovan.hmt.sdk.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.net.BaseClient;

/**
 * 搜索结果类
 **/
public class HMTResultItem implements Parcelable {
	/**
	 * Ondail 表示点击拨出
	 **/
	public static final int CLICK_TYPE_DAIL = 1;
	/**
	 * Ondetail 表示点击查看详情
	 **/
	public static final int CLICK_TYPE_DETAIL = 5;
	/**
	 * OnMore 表示点击更多
	 **/
	public static final int CLICK_TYPE_MORE = 10;
	/**
	 * 点评结果项
	 **/
	public static final int TYPE_DIANPING = 10;
	/**
	 * OnMore结果项
	 **/
	public static final int TYPE_MORE = 15;
	/**
	 * none
	 **/
	public static final int TYPE_NONE = 0;
	/**
	 * 普通结果项
	 **/
	public static final int TYPE_NORMAL = 1;
	/**
	  * 运营位结果项
	 **/
	public static final int TYPE_OPERATE = 5;
	/**
	 * A raw Creator that rebuilds items through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new HMTResultItemCreator();
	/**
	 * 距离；更多项中保存下一页的起始位置
	 **/
	public double distance = -1.0D;
	private String dianpingRate;
	/**
	 * listView  is hasMore
	 **/
	public boolean hasMore = false;
	private String[] hitWordArray;
	private Bitmap logoBitmap;
	private String merchantDetailUrl;
	private String merchantLogoUrl;
	private String merchantTag;
	public String name;
	/**
	 * 号码
	 **/
	public String number;
	/**
	 * Defaults to TYPE_NONE (0) and is set only by the create methods; it is not written to a
	 * parcel.
	 */
	private int resultType = 0;
	
	public HMTResultItem()
	{
	}
	
	public HMTResultItem(Parcel parcel)
	{
		// Fields must be read in the same order writeToParcel wrote them.
		readFromParcel(parcel);
	}
 /**
     * 字节数组转为位图
     * 
     * @param b 图片数据
     * @return 位图，数据为空时返回 null
     */
	private Bitmap bytesToBitmap(byte[] b) 
	{
		 if (b.length != 0) 
		 {
	         return BitmapFactory.decodeByteArray(b, 0, b.length);
		 }
		 else 
		 {
	        return null;
		 }
	}
	/**
	 * hasNumber is not stored.
	 */
	public static HMTResultItem createDianpingItem(String name,
            String number,
            String dianpingRate,
            String merchantTag,
            double distance,
            int hasNumber,            
            String merchantLogoUrl,            
            String merchantDetailUrl) {
		HMTResultItem hUnit=new HMTResultItem();
		hUnit.resultType=TYPE_DIANPING;
		hUnit.number=number;
		hUnit.name=name;
		hUnit.distance=distance;
	    hUnit.dianpingRate=dianpingRate;
	    hUnit.merchantTag=merchantTag;
	    hUnit.merchantLogoUrl=merchantLogoUrl;
	    hUnit.merchantDetailUrl=merchantDetailUrl;	    
	    
		return hUnit;		
	}
	public static HMTResultItem createMoreItem(int nextStart) {
		HMTResultItem hUnit=new HMTResultItem();
		hUnit.resultType=TYPE_MORE;
		// The next page start is kept in distance, e.g. nextStart 20 is stored as 20.0 and read
		// back by getNextStart.
		hUnit.distance=nextStart;
		hUnit.hasMore=true;
		return hUnit;
	}
	/**
	 * hasNumber is accepted but not stored, and the hitWordArray reference is kept as passed.
	 */
	public static HMTResultItem createNormalResult(String name, String number,  double distance, int hasNumber,  String[] hitWordArray, String detailUrl) {
		HMTResultItem hUnit=new HMTResultItem();
		hUnit.resultType=TYPE_NORMAL;
		hUnit.number=number;
		hUnit.name=name;
		hUnit.distance=distance;
	    hUnit.merchantDetailUrl=detailUrl;
	    hUnit.hitWordArray=hitWordArray;
		return hUnit;
	}
	/**
	 * The operate tag is stored in the dianpingRate field, so getDianpingRate returns it for this
	 * type; hasNumber is not stored.
	 */
	public static HMTResultItem createOperateItem(String name, String number,int hasNumber, String logoUrl, String detailUrl, String operateTag) {
		HMTResultItem hUnit=new HMTResultItem();
		hUnit.resultType=TYPE_OPERATE;
		hUnit.name=name;
		hUnit.number=number;		
		hUnit.merchantLogoUrl=logoUrl;
		hUnit.merchantDetailUrl=detailUrl;
		hUnit.dianpingRate=operateTag;		
		return hUnit;
	}
	private void readFromParcel(Parcel parcel)
	{
		// name was written with writeValue, so it is read with readValue and may be null.
		this.name = ((String)parcel.readValue(HMTResultItem.class.getClassLoader()));
		this.number = parcel.readString();
		this.distance = parcel.readDouble();
		// The single boolean travels as a one-element array, matching writeToParcel.
		boolean[] values = new boolean[1];
		parcel.readBooleanArray(values);
		this.hasMore = values[0];
	}
	public boolean beHasMore()
	{
		return this.hasMore;
	}
	public int describeContents()
	{
		return 0;
	}
	public String getDianpingRate()
	{
		return this.dianpingRate;
	}
	public double getDistance()
	{
		// A TYPE_MORE item's distance field holds the next start rather than a distance.
		if (this.resultType == TYPE_MORE)
		{
			return -1.0D;
		}
		return this.distance;
	}
	public String[] getHitWordArray()
	{
		return this.hitWordArray;
	}
	public String getLogoUrl()
	{
		return this.merchantLogoUrl;
	}
	/**
	 * Returns the cached logo if there is one; otherwise it downloads merchantLogoUrl and caches
	 * the decoded bitmap. A null download returns null and caches nothing, so the next call tries
	 * again.
	 */
	public Bitmap LoadItemLogo()
	{	
		Bitmap tmpLogo=null;
		if(logoBitmap!=null)		
		{
			tmpLogo=logoBitmap;
		}
		else
		{
			byte[] logoBytes = BaseClient.download(merchantLogoUrl);
			if (logoBytes == null) 			 
			{	
				return tmpLogo;
			}	
			logoBitmap=bytesToBitmap(logoBytes);
			tmpLogo=logoBitmap;
		}		
		return tmpLogo;
	}
	public String getMerchantDetailUrl()
	{
		return this.merchantDetailUrl;
	}
	public String getMerchantTag()
	{
		return this.merchantTag;
	}
	public String getName()
	{
		return this.name;
	}
	public int getNextStart()
	{
		// The cast truncates, so 20.0 gives 20; any other type gives -1.
		if (this.resultType == TYPE_MORE)
		{
			return (int)this.distance;
		}
		return -1;
	}
	public String getNumber()
	{
		return this.number;
	}
	public int getResultType()
	{
		return this.resultType;
	}
	/**
	 * Only checks that a logo URL is set, not that the bitmap has been loaded.
	 */
	public boolean isHasLogo()
	{
		return !TextUtils.isEmpty(this.merchantLogoUrl);
	}
	@Override
	public String toString() 
	{ 
		StringBuffer str=new StringBuffer();
		str.append("type:");
		// TYPE_NONE matches no case and leaves just "type:".
		switch (resultType)
		{			
			case TYPE_MORE:
				str.append("TYPE_MORE");
				break;
			case TYPE_NORMAL:
				str.append("NORMAL");
				break;
			case TYPE_DIANPING:
	            str.append("DIANPING");
				break;
			case TYPE_OPERATE:
				str.append("OPERATE");
				break;
		}	
		// A more item carries no merchant data, so only its type is printed.
		if(resultType==TYPE_MORE)
		{
			return str.toString();
		}
		str.append("/name:");
		str.append(name);
		str.append("/number:");
		str.append(number);
		str.append("/distance:");
		str.append(distance);		
		str.append("\r\n");
		str.append("---/merchantLogoUrl:");
		str.append(merchantLogoUrl);
		str.append("/merchantDetailUrl:");
		// An empty URL and a null URL both print "null".
		if(TextUtils.isEmpty(merchantDetailUrl))
		{
		  str.append("null");
		  
		}
		else
		{
		  str.append(merchantDetailUrl);
		}
		str.append("/merchantTag:");
		str.append(merchantTag);
		str.append("/dianpingRate:");
		str.append(dianpingRate);
		return str.toString();
	}
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The write order must match readFromParcel: name, number, distance, then hasMore.
		parcel.writeValue(this.name);
		parcel.writeString(this.number);
		parcel.writeDouble(this.distance);
		boolean[] values = new boolean[1];
		values[0] = this.hasMore;
		parcel.writeBooleanArray(values);
	}
}
