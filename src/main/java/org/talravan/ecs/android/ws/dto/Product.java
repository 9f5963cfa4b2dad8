/*
 * Describes a product offer: icon, icon id, name, market price and offer number as strings, plus
 * an introduction held in a DisplayContent. DisplayContent can itself hold a Product, so the two
 * types can nest, and default serialization follows the whole chain.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class Product implements Serializable
{
  private static final long serialVersionUID = -854589534641376397L;
  private String            phoneIcon        = "";
  private String            iconId           = "";
  private String            offerName        = "";
  /**
   * The price is a string, so no numeric format is enforced here, and whoever parses it must
   * handle the empty default.
   */
  private String            marketPrice      = "";
  private String            offerNo          = "";
  private DisplayContent    introduce;

  public String getPhoneIcon()
  {
    return phoneIcon;
  }

  public void setPhoneIcon(String phoneIcon)
  {
    this.phoneIcon = phoneIcon;
  }

  public String getIconId()
  {
    return iconId;
  }

  public void setIconId(String iconId)
  {
    this.iconId = iconId;
  }

  public String getOfferName()
  {
    return offerName;
  }

  public void setOfferName(String offerName)
  {
    this.offerName = offerName;
  }

  public String getMarketPrice()
  {
    return marketPrice;
  }

  public void setMarketPrice(String marketPrice)
  {
    this.marketPrice = marketPrice;
  }

  public String getOfferNo()
  {
    return offerNo;
  }

  public void setOfferNo(String offerNo)
  {
    this.offerNo = offerNo;
  }

  public DisplayContent getIntroduce()
  {
    return introduce;
  }

  public void setIntroduce(DisplayContent introduce)
  {
    this.introduce = introduce;
  }
}
