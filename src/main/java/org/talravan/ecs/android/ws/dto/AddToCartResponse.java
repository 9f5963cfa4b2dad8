/*
 * Serializable bean holding the result of an add-to-cart call: a return code and error text
 * alongside an item's icon, icon id, name, count, a cart template string and package data. Each
 * field is read and written only through plain getters and setters with no checks, so callers must
 * interpret the codes and do any validation.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class AddToCartResponse implements Serializable
{
  /**
   * Fixed so Java deserialization accepts streams written with this class shape; changing it makes
   * older serialized instances fail with InvalidClassException.
   */
  private static final long serialVersionUID = 4190871990941604679L;
  /**
   * String fields start as empty strings, so getters return "" rather than null unless a setter is
   * passed null.
   */
  private String            retCode          = "";
  private String            errMsg           = "";
  private String            phoneIcon        = "";
  private String            iconId           = "";
  private String            offerName        = "";
  private int               offerNum         = 0;
  private String            cartTemplete     = "";
  private String            packageData      = "";

  public String getRetCode()
  {
    return retCode;
  }

  public void setRetCode(String retCode)
  {
    this.retCode = retCode;
  }

  public String getErrMsg()
  {
    return errMsg;
  }

  public void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }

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

  public String getCartTemplete()
  {
    return cartTemplete;
  }

  public void setCartTemplete(String cartTemplete)
  {
    this.cartTemplete = cartTemplete;
  }

  public int getOfferNum()
  {
    return offerNum;
  }

  public void setOfferNum(int offerNum)
  {
    this.offerNum = offerNum;
  }

  public String getPackageData()
  {
    return packageData;
  }

  public void setPackageData(String packageData)
  {
    this.packageData = packageData;
  }
}
