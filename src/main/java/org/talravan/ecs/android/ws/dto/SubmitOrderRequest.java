package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Order of the chosen cart items with the contact and delivery data; orderDetailJson lists the
 * items.
 */
public class SubmitOrderRequest implements Serializable
{
  private static final long serialVersionUID = 1247729967029626302L;
  private String            sessionId        = "";
  private String            customerName     = "";
  private String            identityCard     = "";
  private String            mobilePhone      = "";
  private String            telePhone        = "";
  private String            address          = "";
  private String            orderDetailJson  = "";

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public void setCustomerName(String customerName)
  {
    this.customerName = customerName;
  }

  public String getIdentityCard()
  {
    return identityCard;
  }

  public void setIdentityCard(String identityCard)
  {
    this.identityCard = identityCard;
  }

  public String getMobilePhone()
  {
    return mobilePhone;
  }

  public void setMobilePhone(String mobilePhone)
  {
    this.mobilePhone = mobilePhone;
  }

  public String getTelePhone()
  {
    return telePhone;
  }

  public void setTelePhone(String telePhone)
  {
    this.telePhone = telePhone;
  }

  public String getAddress()
  {
    return address;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public String getOrderDetailJson()
  {
    return orderDetailJson;
  }

  public void setOrderDetailJson(String orderDetailJson)
  {
    this.orderDetailJson = orderDetailJson;
  }
}
