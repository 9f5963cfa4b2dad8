package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Request of the purchase data (stock, packages) of one offer.
 */
public class AddToCartRequest implements Serializable
{
  private static final long serialVersionUID = -8428856994329253085L;
  private String            sessionId        = "";
  private String            offerId          = "";

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getOfferId()
  {
    return offerId;
  }

  public void setOfferId(String offerId)
  {
    this.offerId = offerId;
  }
}
